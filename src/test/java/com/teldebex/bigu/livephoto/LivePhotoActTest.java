/*
 * Opens the album photo list for the album id passed as "mid" and checks it against the stub
 * backend's state. A known album lists its photos and opens the viewer at the tapped row. An album
 * added with no photos gives the empty toast. An unknown id leaves the footer showing the failure
 * text. In each case a click on the footer row starts nothing.
 */
package com.teldebex.bigu.livephoto;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.daoyibigu.R;

import static com.teldebex.bigu.main.live.LiveActTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePhotoActTest extends JobTestBase {

    /** 307 lists the album's photos with their descriptions; a row opens the viewer at that photo, the footer nothing. */
    @Test
    public void listsTheAlbumsPhotosAndOpensOne() throws Exception {
        // Album 1 holds two photos, 开班 and 结业, in that order.
        ActivityController<LivePhotoAct> c = open("1");
        Activity act = c.get();
        // Waits for the second photo's text, which appears only after the load has finished.
        waitFor(() -> Launcher.visibleTexts(act).contains("结业"));
        assertTrue(Launcher.visibleTexts(act).containsAll(List.of("照片浏览", "开班", "结业", "到底了")));

        ListView list = act.findViewById(R.id.frag_livealbum_lv);
        // Row 1 is the second photo; the viewer gets position 1 and the whole list, not only that
        // photo.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent viewer = opened(act, LivePhotoViewerAct.class);
        assertEquals(1, viewer.getIntExtra("pos", -1));
        ArrayList<LivePhotoViewerAct.PhotoViewEnity> photos = viewer.getParcelableArrayListExtra("photos");
        assertEquals("结业", photos.get(1).desc);
        assertEquals("http://cdnpic.service.example/img/b.jpg", photos.get(1).url);
        // Position 2 is past the two photos, so it is the footer.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(shadowOf(act).getNextStartedActivity());
        c.pause().stop().destroy();
    }

    /** An album without photos says so; an album the server does not know shows the failure, and its footer opens nothing. */
    @Test
    public void emptyAndFailedAlbums() throws Exception {
        // An album with an id and nothing else, added to the stub's live albums under the backend
        // lock.
        JsonObject empty = new JsonObject();
        empty.addProperty("aid", 3);
        synchronized (backend) {
            backend.state().getAsJsonObject("live").getAsJsonArray("ac").add(empty);
        }
        ActivityController<LivePhotoAct> c = open("3");
        waitFor(() -> "该相册没有照片".equals(ShadowToast.getTextOfLatestToast()));
        c.pause().stop().destroy();

        // The stub has no album 99, so the load fails.
        c = open("99");
        TextView footer = c.get().findViewById(R.id.text_more);
        // The failure text replaces the footer's load-more text.
        waitFor(() -> "加载失败，请10秒后重试".equals(footer.getText().toString()));
        ListView list = c.get().findViewById(R.id.frag_livealbum_lv);
        // With no photos, position 0 is the footer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().destroy();
    }

    private static ActivityController<LivePhotoAct> open(String aid) {
        return Robolectric.buildActivity(LivePhotoAct.class, new Intent().putExtra("mid", aid)).setup();
    }
}
