/*
 * Drives the main screen under Robolectric as a signed-in user, in one scenario. It checks that
 * the push registration id reaches the backend's user record and that the profile and online
 * services start in that order. It then checks that each of the five tab buttons shows only its
 * own fragment, that a profile result updates the nickname, and that back finishes the activity
 * only on the second press. Last, a fresh start reopens on the last tab and leaves the stored id
 * unchanged. setUp binds a real music player service for MainAct, and setUp and tearDown both
 * clear the static registration id.
 */
package com.teldebex.bigu.main;

import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.service.ManagerService;
import com.teldebex.bigu.service.MusicPlayerService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.MyUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest extends JobTestBase {

    /**
     * TABS and TAGS are parallel arrays: clicking TABS[i] must leave the fragment tagged TAGS[i]
     * as the only visible one, so their order and length must stay matched.
     */
    private static final int[] TABS = {R.id.main_tv_tab1, R.id.main_tv_tab2, R.id.main_tv_tab3, R.id.main_tv_tab4, R.id.main_tv_tab5};
    private static final String[] TAGS = {"home", "bbs", "course", "market", "user"};
    /**
     * Kept as a field so tearDown can close whichever activity the test leaves open; the test
     * reassigns it when it builds the second activity.
     */
    private ActivityController<MainAct> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder of a newly created MusicPlayerService for that component, so the
        // shadow application connects bindService calls made by MainAct.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class),
                Robolectric.buildService(MusicPlayerService.class).create().get().onBind(null));
        // registrationId is static and outlives a test; clearing it lets each test decide whether
        // a push id exists.
        UIApp.registrationId = null;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The test destroys its first activity itself but leaves the second one running, so
            // this teardown is what closes it.
            controller.pause().stop().destroy();
        }
        UIApp.registrationId = null;
    }

    /**
     * The signed-in user opens the main screen: the push id is bound once, the profile and online services start, each
     * tab shows its own page, results reach the pages, back leaves only when pressed twice, and the next start opens
     * on the last tab.
     */
    @Test
    public void tabsServicesAndDoubleBack() throws Exception {
        logIn(SEED_UID);
        UIApp.registrationId = "rid0001";
        controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct act = controller.get();
        // The bind finishes off the main thread, so the test polls the preference flag rather than
        // asserting right after setup.
        waitFor(() -> AppPrefs.getInstance().isBindRid());
        synchronized (backend) {
            assertEquals("rid0001", user(SEED_UID).get("_rid").getAsString());
        }
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService takes from a queue, so these two calls also fix the order: the
        // profile service first, then the online service.
        assertEquals(MyUserInfoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent online = shadowOf(app).getNextStartedService();
        assertEquals(ManagerService.class.getName(), online.getComponent().getClassName());
        assertEquals("1", online.getStringExtra("online"));

        // For every tab i, each tag j must be visible exactly when j == i; the message names the
        // tag and the tab when one shows too much or too little.
        for (int i = 0; i < TABS.length; i++) {
            act.findViewById(TABS[i]).performClick();
            // Idling the main looper runs the fragment transaction the click started before
            // visibility is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int j = 0; j < TAGS.length; j++) {
                Fragment f = act.getFragmentManager().findFragmentByTag(TAGS[j]);
                assertEquals(TAGS[j] + " on tab " + i, i == j, f != null && f.isVisible());
            }
            assertTrue(act.findViewById(TABS[i]).isSelected());
        }

        MyUserInfo info = new MyUserInfo();
        info.setNick("小蓝");
        // Delivers the result the profile screen would return under request code 301; the Me
        // page's nickname view must show it at once.
        act.onActivityResult(301, android.app.Activity.RESULT_OK, new Intent().putExtra("userinfo", info));
        assertEquals("小蓝", ((TextView) act.findViewById(R.id.me_frag_tv_nickname)).getText().toString());

        back(act);
        assertEquals("亲，再点击就要离开了哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        back(act);
        assertTrue(act.isFinishing());
        controller.pause().stop().destroy();

        // A different id is set before the restart; the check below that the backend still holds
        // rid0001 shows the stored bind flag prevents a second bind.
        UIApp.registrationId = "rid0002";
        controller = Robolectric.buildActivity(MainAct.class).setup();
        // The restart opens on the user tab because the fifth tab was the last one clicked in the
        // loop.
        assertTrue(controller.get().getFragmentManager().findFragmentByTag("user").isVisible());
        assertTrue(controller.get().findViewById(R.id.main_tv_tab5).isSelected());
        assertTrue(AppPrefs.getInstance().isInitAlarm());
        // A fixed pause gives any background bind time to reach the backend before the unchanged
        // record is asserted.
        Thread.sleep(300);
        synchronized (backend) {
            assertEquals("rid0001", user(SEED_UID).get("_rid").getAsString());
        }
    }

    /**
     * Sends the down and the up event of one back press, in the order a device delivers them.
     */
    private static void back(MainAct act) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Linear scan of the backend's users array by uid; returns null when none matches, so the
     * caller's get then throws. Callers hold backend's lock.
     */
    private com.google.gson.JsonObject user(String uid) {
        for (com.google.gson.JsonElement u : backend.state().getAsJsonArray("users")) {
            if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }
}
