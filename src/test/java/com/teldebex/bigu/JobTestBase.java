package com.teldebex.bigu;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.bigu.main.MainAct;
import com.xs.lib.core.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh server stand-in for each test, the app's settings bound to this test's
 * application, a new default EventBus, a logged-in seed user on request, and waiting for answers that arrive on
 * other threads.
 */
public abstract class JobTestBase {
    /** The seed user who owns courses and a class (stubs/server/seed/data.json). */
    protected static final String SEED_UID = "10000001";
    /**
     * failMoreThenLoadToTheEnd replaces this field, so read it again rather than keeping an
     * earlier reference.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // AppPrefs keeps the first application it saw; each test has a new one
        Field instance = AppPrefs.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // This must run before anything calls AppPrefs.getInstance, so init binds this test's
        // application.
        instance.set(null, null);
        AppPrefs.init(RuntimeEnvironment.getApplication());
        // a new default EventBus: the old one keeps the last test's subscribers and sticky events, and its main-thread
        // poster may wait for a message that went with the last test's looper
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is one static flag, set again by a runnable that a test's end may drop
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // the app keeps its last main tab in a static; each test starts on the first
        MainAct.currentTab = MainAct.TAB_HOME;
        // The server starts last, after every static has been reset.
        backend = new Backend();
        backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // the next test's application, in a test of any kind, binds the settings afresh
        Field instance = AppPrefs.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Stores a login of the user, as the log-in screen does after a right SMS code. */
    protected void logIn(String uid) {
        AppPrefs.getInstance().setUid(uid);
        // The login id comes from the Backend itself, so the server accepts it as this user's.
        AppPrefs.getInstance().setLoginId(backend.login(uid));
    }

    /**
     * Load more with the server down shows the failure in the list's footer; for 10 s after it the end of the list
     * asks for nothing, then it loads again, up to the end.
     */
    protected void failMoreThenLoadToTheEnd(ListView list, TextView footer) throws Exception {
        backend.stop();
        list.setSelection(list.getCount() - 1);
        waitFor(() -> "加载失败，请10秒后重试".equals(footer.getText().toString()));

        backend = new Backend();
        backend.start();
        // Jumping to the top and back to the end makes the list see a new scroll to its end.
        list.setSelection(0);
        list.setSelection(list.getCount() - 1);
        // Five of the ten seconds have passed, so the failure must still be shown and nothing
        // reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("加载失败，请10秒后重试", footer.getText().toString());
        // Together with the first wait this makes 10 s, so the next scroll to the end loads again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        list.setSelection(0);
        list.setSelection(list.getCount() - 1);
        // a list in touch mode stays where it was when a page is added, so the finger scrolls on to its end
        waitFor(() -> {
            if ("到底了".equals(footer.getText().toString())) return true;
            list.setSelection(list.getCount() - 1);
            return false;
        });
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 1500 passes moves the looper clock by 100 ms and sleeps 20 ms of real time.
        // That gives 1500 × 20 ms = 30 s of wall time for answers arriving on other threads.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check, so a timeout fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** A tap, and the main looper run after it: the app's bound click listeners take one tap per pass of the looper. */
    protected static void tap(View view) {
        view.performClick();
        // Without this idle, a following tap within the same looper pass would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
