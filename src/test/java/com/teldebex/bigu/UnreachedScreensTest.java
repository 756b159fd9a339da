/*
 * Builds three activities that no other screen starts, takes each through setup, and checks that
 * its visible texts include the "登录" label before tearing it down again.
 */
package com.teldebex.bigu;

import android.app.Activity;

import com.teldebex.bigu.ademo.AaaAct;
import com.teldebex.bigu.cloumn.ColumnAct;
import com.teldebex.bigu.notice.NoticeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    /** The screens that nothing opens yet (notice, column, the template) open with the layout their fragments inflate. */
    @Test
    public void screensOpenWithTheirLayout() {
        for (Class<? extends Activity> type : new Class[]{NoticeAct.class, ColumnAct.class, AaaAct.class}) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            // The class's simple name is the assertion message, so a failure names the screen
            // whose layout lacked the label.
            assertTrue(type.getSimpleName(), Launcher.visibleTexts(c.get()).contains("登录"));
            c.pause().stop().destroy();
        }
    }
}
