/*
 * Robolectric test of the my-class screen against the backend that JobTestBase runs. Each test
 * edits the seed user's first class on the server through myClass() before the screen loads.
 * open() logs in the seed user and syncs the course data before building the screen, because a row
 * shows its school's address from that data. Album and video clicks are checked through the intent
 * that opened gives back for the expected activity class, or through the latest toast.
 */
package com.teldebex.bigu.myclass;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.music.MusicActTest;
import com.teldebex.bigu.player.VideoPlayerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.daoyibigu.R;

import static com.teldebex.bigu.main.live.LiveActTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyClassActTest extends JobTestBase {

    /**
     * 505 lists my class with its school's address from the synced course data; the album button opens the class
     * album, the video button gets the video's address (308) once and plays it.
     */
    @Test
    public void listsMyClassesAndOpensTheirAlbumAndVideo() throws Exception {
        myClass().addProperty("l", "杭州"); // the class's place; the app shows its school's address
        ActivityController<MyClassAct> c = open();
        Activity act = c.get();
        // Waits until more than two texts are on screen, taken as the class row having been filled
        // in.
        waitFor(() -> Launcher.visibleTexts(act).size() > 2);
        View row = ((ListView) act.findViewById(R.id.fragment_myclass_lv)).getChildAt(0);
        // The name joins course and class on two lines.
        assertEquals("辟谷入门\n一期班", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The description is the school's address, five spaces, the student count, then the
        // class's start and end dates on a second line.
        assertEquals("西湖区灵隐路1号     学员 12人\n2017.03.01--2017.03.07", ((TextView) row.findViewById(R.id.desc)).getText().toString());

        row.findViewById(R.id.ll_album).performClick();
        assertEquals("1", opened(act, LivePhotoAct.class).getStringExtra("mid"));
        row.findViewById(R.id.ll_video).performClick();
        assertEquals("正在获取视频播放地址", ShadowToast.getTextOfLatestToast());
        // The video address comes back from the server asynchronously, so the test waits for the
        // player to be started.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals("http://cdnpic.service.example/video/1.mp4", opened(act, VideoPlayerAct.class).getStringExtra("vurl"));
        // With the server stopped, a second request could not succeed, so getting the same address
        // back shows the first one is reused.
        backend.stop();
        row.findViewById(R.id.ll_video).performClick();
        assertEquals("http://cdnpic.service.example/video/1.mp4", opened(act, VideoPlayerAct.class).getStringExtra("vurl"));
        backend.start();
        c.pause().stop().destroy();
    }

    /** A class without album or video says they are coming; a video the server cannot find says so. */
    @Test
    public void missingAlbumAndVideoAreSaid() throws Exception {
        // An album id of "0" and an empty video id are what mark a class as having neither.
        myClass().addProperty("aid", "0");
        myClass().addProperty("vid", "");
        // A deep copy, so setting its video id leaves the first class untouched; "9" is an id the
        // server does not know.
        JsonObject other = myClass().deepCopy();
        other.addProperty("vid", "9");
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("_classes").add(other);
        ActivityController<MyClassAct> c = open();
        ListView list = c.get().findViewById(R.id.fragment_myclass_lv);
        // Two class rows and the footer.
        waitFor(() -> list.getCount() == 3);
        list.getChildAt(0).findViewById(R.id.ll_album).performClick();
        assertEquals("该班级相册即将上线", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.ll_video).performClick();
        assertEquals("该班级视频即将上线", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.ll_video).performClick();
        waitFor(() -> "获取视频地址失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup starts no player.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().destroy();
    }

    /** A user in no class is told so. */
    @Test
    public void noClassIsSaid() throws Exception {
        // This user has no classes on the server; open() is not used because it would log in the
        // seed user.
        logIn("10000002");
        ActivityController<MyClassAct> c = Robolectric.buildActivity(MyClassAct.class).setup();
        TextView footer = c.get().findViewById(R.id.text_more);
        // The message is shown both as a toast and in the list's footer.
        waitFor(() -> "你还没有参加任何班级".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你还没有参加任何班级", footer.getText().toString());
        c.pause().stop().destroy();
    }

    /** The seed user's class on the server. */
    private JsonObject myClass() {
        // The seed user is the first in the server's user list, and this is the first class in its
        // "_classes" array.
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("_classes").get(0).getAsJsonObject();
    }

    private ActivityController<MyClassAct> open() throws Exception {
        // Course data has to be synced before the screen is built, since the rows read the
        // school's address from it.
        logIn(SEED_UID);
        MusicActTest.syncCourses();
        return Robolectric.buildActivity(MyClassAct.class).setup();
    }
}
