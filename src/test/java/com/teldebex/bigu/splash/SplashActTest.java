package com.teldebex.bigu.splash;

import android.app.Activity;

import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.require.RequireAct;
import com.xs.lib.core.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    /**
     * A first run asks the server for a user and lands, through the splash, on the requirement screen with its texts;
     * the user and the route are kept for the next launch.
     */
    @Test
    public void firstRunLandsOnTheRequirementScreen() throws Exception {
        Backend backend = new Backend();
        backend.start();
        try {
            Activity screen = Launcher.land();

            assertEquals(RequireAct.class, screen.getClass());
            List<String> texts = Launcher.visibleTexts(screen);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(screen.getResources().getStringArray(R.array.requirement_title))));
            assertTrue(texts.toString(), texts.contains("开始体验"));
            assertFalse(AppPrefs.getInstance().getUid().isEmpty());
            assertEquals(2, AppPrefs.getInstance().getInAppType());
        } finally {
            backend.stop();
        }
    }
}
