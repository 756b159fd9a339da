package com.teldebex.bigu.splash;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import com.app.lib.cloud.Net;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.require.RequireAct;
import com.teldebex.bigu.service.ConfigParamService;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash picks its route from the stored in-app type: 1 shows the guide, 2 goes to the
 * requirement screen and 3 goes to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest extends JobTestBase {

    /**
     * A first run asks the server for a user and lands, through the splash, on the requirement screen with its texts;
     * the user and the route are kept for the next launch.
     */
    @Test
    public void firstRunLandsOnTheRequirementScreen() throws Exception {
        Activity screen = Launcher.land();

        assertEquals(RequireAct.class, screen.getClass());
        List<String> texts = Launcher.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(screen.getResources().getStringArray(R.array.requirement_title))));
        assertTrue(texts.toString(), texts.contains("开始体验"));
        assertFalse(AppPrefs.getInstance().getUid().isEmpty());
        // Route 2 is the value the returning-user test stores to reach the requirement screen
        // again.
        assertEquals(2, AppPrefs.getInstance().getInAppType());
        close(screen);
    }

    /** A first run without the network lands on the main screen, with no user yet. */
    @Test
    public void firstRunOfflineLandsOnTheMainScreen() throws Exception {
        // The flag is static and outlives this test, so finally puts it back even when an
        // assertion fails.
        Net.networkOk = false;
        try {
            Activity screen = Launcher.land();

            assertEquals(MainAct.class, screen.getClass());
            assertNull(AppPrefs.getInstance().getUid());
            close(screen);
        } finally {
            Net.networkOk = true;
        }
    }

    /** A user whose goals the server knows is shown the guide, and every launch fetches the config. */
    @Test
    public void knownUserIsShownTheGuide() throws Exception {
        AppPrefs.getInstance().setUid(SEED_UID);
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();

        // getNextStartedService takes the intent off Robolectric's queue, so this checks the first
        // service the splash started.
        assertEquals(ConfigParamService.class.getName(), shadowOf(splash.get()).getNextStartedService().getComponent().getClassName());
        final View banner = splash.get().findViewById(R.id.iv_campus);
        // The guide appears only after setup() returns, so the test polls instead of reading the
        // visibility once.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(1, AppPrefs.getInstance().getInAppType());
        // No screen was started: a user shown the guide stays on the splash until the start button
        // is pressed.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.pause().stop().destroy();
    }

    /**
     * A returning user goes by the route stored at the last launch: to the goals while they are not picked, to the
     * main screen once it was reached, where the talk widget shows for a logged-in user of type "0".
     */
    @Test
    public void returningUserGoesByTheStoredRoute() throws Exception {
        AppPrefs.getInstance().setInAppType(2);
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
        // The splash starts its next screen and finishes only after setup() returns, so the
        // started intent is read once it is finishing.
        waitFor(() -> splash.get().isFinishing());
        assertEquals(RequireAct.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        splash.pause().stop().destroy();

        logIn(SEED_UID);
        MyUserInfo user = new MyUserInfo();
        user.setUid(SEED_UID);
        user.setUt("0");
        UserInfoRepository.saveMyUserInfo(RuntimeEnvironment.getApplication(), user);
        // Cleared first so the assertion below proves that this launch loaded the widget.
        UIApp.talkWeb.isLoad = false;
        AppPrefs.getInstance().setInAppType(3);
        ActivityController<SplashAct> again = Robolectric.buildActivity(SplashAct.class).setup();
        waitFor(() -> again.get().isFinishing());
        assertEquals(MainAct.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UIApp.talkWeb.isLoad);
        again.pause().stop().destroy();
    }

    /** The guide's start button shows on its last page only, and opens the log-in screen from the splash. */
    @Test
    public void guideStartButtonOpensLogIn() throws Exception {
        AppPrefs.getInstance().setInAppType(1);
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) splash.get().findViewById(R.id.iv_campus);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(startButtons(banner).isEmpty());
        // Index 2 is the guide's last page here; no start button shows on the earlier pages.
        banner.setcurrentitem(2);
        List<View> start = startButtons(banner);
        assertEquals(1, start.size());
        start.get(0).performClick();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginAct.LOGIN_FROM_SPLASH, next.getStringExtra("IN_LOGIN"));
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    private static List<View> startButtons(View banner) {
        ArrayList<View> found = new ArrayList<>();
        banner.findViewsWithText(found, "立即体验", View.FIND_VIEWS_WITH_TEXT);
        // Start buttons can exist on every page the ViewPager keeps, so only those shown along
        // with all their parents count.
        found.removeIf(v -> !v.isShown());
        return found;
    }

    /** Destroys the screen Launcher.land() settled on, so its presenters let go of EventBus. */
    private static void close(Activity screen) {
        // A bare Instrumentation drives the lifecycle because land() returns an activity with no
        // controller to call.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
    }
}
