package com.teldebex.bigu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README): the server stand-in, then the manifest's launcher activity in Robolectric, following each
 * activity it starts until the screen settles; prints the landing screen's class and visible texts and writes
 * target/screen.png. Run with {@code mvn -B test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Comments the author would write above the given lines:
     */
    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        backend.start();
        try {
            Activity screen = land();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            View root = screen.getWindow().getDecorView();
            // The decor view has been laid out by now, so its size is the screen's.
            // Bitmap.createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/screen.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * Launches the launcher activity and follows the activities started from the screen on top, as the system does:
     * the one below stops, or is destroyed when it has finished; a finished screen with nothing started goes and the
     * one below comes back. The screen has settled when nothing changes for 10 s of the app's time (answers from the
     * server arrive meanwhile).
     */
    public static Activity land() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        open(stack, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each round advances the main looper 500 ms of app time, so 20 rounds are 10 s. Any round
        // that changes the stack resets the count.
        for (int quiet = 0; quiet < 20; quiet++) {
            // Real time for the server's threads to answer: idleFor moves only the looper's clock.
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Reading the next started activity consumes it. An intent without a component names
            // no class to build, so it is ignored.
            Intent next = shadowOf(stack.peek().get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(stack, next);
                quiet = 0;
            } else if (stack.peek().get().isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                quiet = 0;
            }
        }
        return stack.peek().get();
    }

    private static void open(Deque<ActivityController<? extends Activity>> stack, Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            // The screen that started the next one is destroyed if it finished itself. Otherwise
            // it is stopped and kept below, as the system keeps it.
            if (stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
            } else {
                stack.peek().pause().stop();
            }
        }
        // Only explicit intents get here. asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * The texts of the shown TextViews (buttons included), in layout order.
     */
    public static List<String> visibleTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
