/*
 * Checks the live highlights in two hosts: LiveAct alone, which shows every domain, and the second
 * tab of CourseClassInfoAct opened for domain "2", which shows only that domain. Each test waits
 * for a known text and compares the visible texts. It then taps banners, a case item and the
 * "more" links, and asserts the screen and extras of each started activity through opened. tap,
 * tapBanner and opened are public static helpers that other test classes can call.
 */
package com.teldebex.bigu.main.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.courseclassinfos.CourseClassInfoAct;
import com.teldebex.bigu.livechild.livealbum.LiveAlbumAct;
import com.teldebex.bigu.livechild.livecase.LiveCaseAct;
import com.teldebex.bigu.livechild.livevideo.LiveVideoAct;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.teldebex.bigu.player.VideoPlayerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveActTest extends JobTestBase {

    /** 305 fills the album and video banners and the cases of all domains; each opens its screen. */
    @Test
    public void showsAllHighlightsAndOpensTheirScreens() throws Exception {
        ActivityController<LiveAct> controller = Robolectric.buildActivity(LiveAct.class).setup();
        Activity act = controller.get();
        waitFor(() -> Launcher.visibleTexts(act).contains("站桩要领"));
        List<String> texts = Launcher.visibleTexts(act);
        // "1", "/2" and "/1" must appear as separate texts; texts.toString() is the failure
        // message, so a mismatch prints everything shown.
        assertTrue(texts.toString(), texts.containsAll(List.of("2017-03-09", "1", "/2", "/1", "练习一月睡眠改善", "辟谷七天体重减轻三公斤")));

        tapBanner(act, R.id.frag_live_iv_album);
        Intent album = opened(act, LivePhotoAct.class);
        assertEquals("2", album.getStringExtra("mid"));
        tapBanner(act, R.id.fragment_live_iv_video);
        assertEquals("http://cdnpic.service.example/video/1.mp4", opened(act, VideoPlayerAct.class).getStringExtra("vurl"));
        RecyclerView cases = act.findViewById(R.id.frag_live_case_recyclerview);
        // The second case row opens the photo viewer with a list of 2 photos and pos 1 pointing
        // into it.
        cases.getChildAt(1).findViewById(R.id.item_tv).performClick();
        Intent viewer = opened(act, LivePhotoViewerAct.class);
        assertEquals(1, viewer.getIntExtra("pos", -1));
        assertEquals(2, viewer.getParcelableArrayListExtra("photos").size());
        tap(act, R.id.frag_live_tv_album_more);
        // From LiveAct the album "more" link carries no DOMAIN_ID, unlike the class tab below,
        // which passes its domain on.
        assertNull(opened(act, LiveAlbumAct.class).getStringExtra("DOMAIN_ID"));
        tap(act, R.id.frag_live_tv_video_more);
        opened(act, LiveVideoAct.class);
        tap(act, R.id.frag_live_tv_case_more);
        opened(act, LiveCaseAct.class);
        controller.pause().stop().destroy();
    }

    /** As the class screen's second tab, 309 shows one domain's highlights, and "more" keeps the domain. */
    @Test
    public void classTabShowsOneDomain() throws Exception {
        // DOMAIN_ID "2" in the launch intent picks the domain whose highlights the second tab
        // shows.
        ActivityController<CourseClassInfoAct> controller = Robolectric.buildActivity(CourseClassInfoAct.class,
                new Intent().putExtra("DOMAIN_ID", "2")).setup();
        Activity act = controller.get();
        tap(act, R.id.rb_tab_fk);
        waitFor(() -> Launcher.visibleTexts(act).contains("练习一月睡眠改善"));
        List<String> texts = Launcher.visibleTexts(act);
        assertTrue(texts.toString(), texts.containsAll(List.of("2017-03-09", "/1")));
        // Texts of the other domains must be absent, so the tab filters rather than showing all.
        assertFalse(texts.toString(), texts.contains("站桩要领") || texts.contains("辟谷七天体重减轻三公斤"));

        tap(act, R.id.frag_live_tv_case_more);
        assertEquals("2", opened(act, LiveCaseAct.class).getStringExtra("DOMAIN_ID"));
        controller.pause().stop().destroy();
    }

    /** A tap as the user makes it: butterknife's listeners take one click per main-looper turn. */
    public static void tap(Activity act, int id) {
        // Idling first ends the previous click's looper turn, so this click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(id).performClick();
    }

    /**
     * The banner's first child is its pager, and the pager's first child is the page that receives
     * the click.
     */
    public static void tapBanner(Activity act, int banner) {
        ((ViewGroup) ((ViewGroup) act.findViewById(banner)).getChildAt(0)).getChildAt(0).performClick();
    }

    /**
     * Reads only the activity's queue; when nothing was started, getComponent throws a
     * NullPointerException.
     */
    public static Intent opened(Activity act, Class<? extends Activity> screen) {
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
