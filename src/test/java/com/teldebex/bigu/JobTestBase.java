package com.teldebex.bigu;

import android.os.Handler;
import android.os.Looper;

import com.xs.lib.core.util.AppPrefs;

import butterknife.internal.DebouncingOnClickListener;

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
 * application, a logged-in seed user on request, and waiting for answers that arrive on other threads. Library
 * statics that wait for a runnable of the last test's main-looper queue, which Robolectric drops, are freed.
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
        // EventBus's main-thread poster waits for its message until that is handled; one that the last test left
        // in the main looper's queue was dropped with the queue, so it is sent another (stale events are delivered
        // only to subscribers still registered)
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Handler handler = (Handler) poster.get(EventBus.getDefault());
        handler.sendMessage(handler.obtainMessage());
        // ButterKnife lets one click through until its re-enabling runnable runs; the last test's may have been dropped
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        backend = new Backend();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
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
