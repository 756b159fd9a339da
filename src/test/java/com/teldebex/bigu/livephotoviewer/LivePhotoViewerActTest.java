/*
 * Checks the full-screen photo viewer in its two modes; it does not extend the job test base and
 * reads no backend state. With no type extra the viewer takes PhotoViewEnity items and shows a
 * counter and description that follow the pager. In string-list mode it takes plain URLs, keeps
 * the footer gone and finishes on a tap. Both modes open at the "pos" extra. The tap helper sends
 * a down/up touch pair at the window's centre through the activity, so the viewer's touch handling
 * decides what a tap does.
 */
package com.teldebex.bigu.livephotoviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teldebex.bigu.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePhotoViewerActTest {

    /** Type 2 opens at the given photo with its description and counter; a swipe turns both, a tap hides and shows them. */
    @Test
    public void photosWithDescriptionsTurnAndATapTogglesTheOverlay() {
        // No TYPE_LIVEPHOTO extra is given, so the viewer runs in its described mode, which the
        // test calls type 2.
        ArrayList<LivePhotoViewerAct.PhotoViewEnity> photos = new ArrayList<>();
        photos.add(new LivePhotoViewerAct.PhotoViewEnity("http://cdnpic.service.example/img/a.jpg", "开班"));
        photos.add(new LivePhotoViewerAct.PhotoViewEnity("http://cdnpic.service.example/img/b.jpg", "结业"));
        ActivityController<LivePhotoViewerAct> c = Robolectric.buildActivity(LivePhotoViewerAct.class,
                new Intent().putParcelableArrayListExtra("photos", photos).putExtra("pos", 1)).setup();
        Activity act = c.get();
        // pos 1 shows the counter as "2" over "/2", counting from one, with the second photo's
        // description.
        assertTrue(Launcher.visibleTexts(act).containsAll(List.of("2", "/2", "结业")));
        ((ViewPager) ((ViewGroup) act.findViewById(R.id.photovieweract_banner)).getChildAt(0)).setCurrentItem(0);
        // Lets the pager's scroll and page-change callbacks run so the overlay switches to the
        // first photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Launcher.visibleTexts(act).containsAll(List.of("1", "/2", "开班")));

        tap(act);
        // The first tap hides the footer as INVISIBLE; the second brings the description back.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.photovieweract_footer).getVisibility());
        tap(act);
        assertTrue(Launcher.visibleTexts(act).contains("开班"));
        c.pause().stop().destroy();
    }

    /** Type 1 shows the urls alone, from the given one; a tap closes it. */
    @Test
    public void urlsWithoutOverlayCloseOnATap() {
        ArrayList<String> urls = new ArrayList<>(List.of("http://cdnpic.service.example/img/a.jpg", "http://cdnpic.service.example/img/b.jpg"));
        ActivityController<LivePhotoViewerAct> c = Robolectric.buildActivity(LivePhotoViewerAct.class, new Intent()
                .putExtra("TYPE_LIVEPHOTO", LivePhotoViewerAct.TYPE_STRING_LIST).putStringArrayListExtra("photos", urls).putExtra("pos", 1)).setup();
        Activity act = c.get();
        // In string-list mode the footer is GONE from the start.
        assertEquals(View.GONE, act.findViewById(R.id.photovieweract_footer).getVisibility());
        // The pager opens at pos 1 here too.
        assertEquals(1, ((ViewPager) ((ViewGroup) act.findViewById(R.id.photovieweract_banner)).getChildAt(0)).getCurrentItem());
        tap(act);
        // In this mode a tap finishes the activity.
        assertTrue(act.isFinishing());
        c.pause().stop().destroy();
    }

    /** A finger down and up in the middle of the screen. */
    private static void tap(Activity act) {
        View root = act.getWindow().getDecorView();
        // Both events share the same down time, as events of one gesture do; the up comes 50 ms
        // later.
        long t = SystemClock.uptimeMillis();
        // The decor view has a size because setup has laid it out, so its centre lands on the
        // pager.
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs main-looper work the touch handling posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
