package com.teldebex.bigu.livechild;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import cn.daoyibigu.R;

import static com.teldebex.bigu.main.live.LiveActTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveListsTest extends JobTestBase {

    /**
     * The album list (306, tp 1) shows each album with its count, is refreshed by a pull and ends; a row opens the
     * album. The case list (tp 2) ends once, and its cells open the viewer at their case; a video row (tp 3) plays its
     * video.
     */
    @Test
    public void albumCaseAndVideoListsOpenTheirItems() throws Exception {
        ActivityController<LiveAlbumAct> albums = Robolectric.buildActivity(LiveAlbumAct.class).setup();
        Activity act = albums.get();
        // The end toast marks the close of the first load, so the texts are read only after it.
        waitFor(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Launcher.visibleTexts(act).containsAll(List.of("辟谷留影", "2017-03-09", "共 1 张", "2017-03-07", "共 2 张", "到底了")));
        // This album is added after the first load, so only the refresh can show it. The refresh
        // listener is called through SwipeRefreshLayout's private mListener field, as a pull would
        // call it, without a drag gesture.
        album(3, "2017-03-12");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(act.findViewById(R.id.refreshLayout), "mListener")).onRefresh();
        // The refreshed list reaches its end again, so a second end toast brings the count to 2.
        waitFor(() -> Launcher.visibleTexts(act).contains("2017-03-12") && ShadowToast.shownToastCount() == 2);
        ListView list = act.findViewById(R.id.frag_livealbum_lv);
        // Position 2 is also passed as the row id.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("1", opened(act, LivePhotoAct.class).getStringExtra("mid"));
        albums.pause().stop().destroy();

        ShadowToast.reset();
        ActivityController<LiveCaseAct> cases = Robolectric.buildActivity(LiveCaseAct.class).setup();
        waitFor(() -> Launcher.visibleTexts(cases.get()).contains("辟谷七天体重减轻三公斤") && ShadowToast.shownToastCount() == 1);
        for (int i = 0; i < 20; i++) { // the end of the case list, once reached, is not asked for again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // After 20 × 100 ms of looper time and about 1 s of real time the count is still 1, so no
        // further page was asked for.
        assertEquals(1, ShadowToast.shownToastCount());
        ((ListView) cases.get().findViewById(R.id.frag_livecase_lv)).getChildAt(0).findViewById(R.id.item_2).performClick();
        Intent viewer = opened(cases.get(), LivePhotoViewerAct.class);
        // "pos" is 0-based: the second cell of the first row gives 1.
        assertEquals(1, viewer.getIntExtra("pos", -1));
        assertEquals(2, viewer.getParcelableArrayListExtra("photos").size());
        cases.pause().stop().destroy();

        ActivityController<LiveVideoAct> videos = Robolectric.buildActivity(LiveVideoAct.class).setup();
        waitFor(() -> Launcher.visibleTexts(videos.get()).contains("站桩要领"));
        list = videos.get().findViewById(R.id.frag_livevideo_lv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("http://cdnpic.service.example/video/1.mp4", opened(videos.get(), VideoPlayerAct.class).getStringExtra("vurl"));
        videos.pause().stop().destroy();
    }

    /** A domain (310) without albums, cases or videos says so for each list; the empty video list's footer opens nothing. */
    @Test
    public void emptyListsSaySo() throws Exception {
        // Each pair is the "DOMAIN_ID" sent and the message that screen's empty list must toast.
        // The order matches types below.
        String[][] screens = {{"3", "没有相册"}, {"3", "没有案例"}, {"2", "没有视频"}};
        Class<?>[] types = {LiveAlbumAct.class, LiveCaseAct.class, LiveVideoAct.class};
        for (int i = 0; i < 3; i++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(types[i].asSubclass(Activity.class),
                    new Intent().putExtra("DOMAIN_ID", screens[i][0])).setup();
            String message = screens[i][1];
            // message is copied to a local that stays unchanged, because the lambda cannot read
            // screens[i] while i changes.
            waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            if (c.get() instanceof LiveVideoAct) {
                ListView list = c.get().findViewById(R.id.frag_livevideo_lv);
                // With no videos, child 0 is the footer.
                list.performItemClick(list.getChildAt(0), 0, 0);
                assertNull(shadowOf(c.get()).getNextStartedActivity());
            }
            c.pause().stop().destroy();
        }
    }

    /**
     * A failed page of more says so and is asked for again only after 10 s; the next pages follow to the end, once
     * each though the case list was seen before.
     */
    @Test
    public void failedMoreWaitsTenSecondsThenLoadsToTheEnd() throws Exception {
        ActivityController<LiveCaseAct> cases = Robolectric.buildActivity(LiveCaseAct.class).setup();
        // the case list has asked for its end, so no answer of it comes while the albums show
        waitFor(() -> Launcher.visibleTexts(cases.get()).contains("辟谷七天体重减轻三公斤") && ShadowToast.shownToastCount() == 1);
        // Destroyed before the albums open, so it asks the server for nothing more.
        cases.pause().stop().destroy();
        // aids 3 through 23 add 21 albums to domain 1, more than the first page shows.
        for (int aid = 3; aid <= 23; aid++) album(aid, "相册" + aid);
        // a finger on the screen: without touch mode the list keeps its footer selected, follows it down and loads more
        // at once, before the server is stopped
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<LiveAlbumAct> albums = Robolectric.buildActivity(LiveAlbumAct.class).setup();
        Activity act = albums.get();
        ListView list = act.findViewById(R.id.frag_livealbum_lv);
        TextView footer = act.findViewById(R.id.text_more);
        // 21 rows before more is loaded, and 23 once the end is reached.
        waitFor(() -> list.getCount() == 21);
        failMoreThenLoadToTheEnd(list, footer);
        assertEquals(23, list.getCount());
        albums.pause().stop().destroy();
    }

    /** The server adds an album of domain 1. */
    private void album(int aid, String title) {
        // Only the fields the album list reads. "_dm" places the album in domain 1.
        JsonObject a = new JsonObject();
        a.addProperty("aid", aid);
        a.addProperty("curl", "http://cdnpic.service.example/img/a.jpg");
        a.addProperty("cnt", "1");
        a.addProperty("t", title);
        a.addProperty("_dm", "1");
        // The server thread reads this state, so it is changed under its lock.
        synchronized (backend) {
            backend.state().getAsJsonObject("live").getAsJsonArray("ac").add(a);
        }
    }
}
