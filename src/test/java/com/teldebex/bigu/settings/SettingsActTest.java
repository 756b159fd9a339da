/*
 * Checks the settings screen after a real config fetch. ConfigParamService is started and awaited
 * until the help page is stored, and only then is the screen built. The test checks its version
 * text, then expects the help row and the terms text each to start WebViewFactoryAct with a title
 * and a url taken from the stored configuration.
 */
package com.teldebex.bigu.settings;

import android.content.Intent;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.service.ConfigParamService;
import com.teldebex.bigu.webviewfactory.WebViewFactoryAct;
import com.xs.lib.core.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActTest extends JobTestBase {

    /** About shows the app name and version; help and the terms open the pages the server's configuration names. */
    @Test
    public void aboutShowsTheVersionAndOpensHelpAndTerms() throws Exception {
        // The readme addresses must be stored before the screen is built, since the pages opened
        // below come from that configuration.
        Robolectric.buildService(ConfigParamService.class).create().startCommand(0, 1);
        // The service stores its results later, so the test waits until the help entry exists.
        waitFor(() -> AppPrefs.getInstance().getReadmeHelp() != null);
        ActivityController<SettingsAct> controller = Robolectric.buildActivity(SettingsAct.class).setup();
        SettingsAct act = controller.get();
        // The version text holds the app name followed by its version.
        assertEquals("辟谷养生2.0", ((TextView) act.findViewById(R.id.tv_versioncode)).getText().toString());

        tap(act.findViewById(R.id.frag_setting_rl_help));
        Intent help = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewFactoryAct.class.getName(), help.getComponent().getClassName());
        // Title and url are joined with a space, so one assert checks both extras.
        assertEquals("帮助 http://cdnpic.service.example/readme/help.html", help.getStringExtra("title") + " " + help.getStringExtra("url"));
        tap(act.findViewById(R.id.frag_setting_protocol_tv));
        Intent terms = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewFactoryAct.class.getName(), terms.getComponent().getClassName());
        // The terms entry is checked the same way, with its own title and its own page address.
        assertEquals("注册条款 http://cdnpic.service.example/readme/reg.html", terms.getStringExtra("title") + " " + terms.getStringExtra("url"));
        controller.pause().stop().destroy();
    }
}
