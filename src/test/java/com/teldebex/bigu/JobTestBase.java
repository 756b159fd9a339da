package com.teldebex.bigu;

import android.os.Looper;

import com.xs.lib.core.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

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
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // AppPrefs keeps the first application it saw; each test has a new one
        Field instance = AppPrefs.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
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
        AppPrefs.getInstance().setLoginId(backend.login(uid));
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
