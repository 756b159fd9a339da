package com.teldebex.bigu.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.service.CourseService;
import com.teldebex.bigu.service.MusicPlayerService;
import com.teldebex.bigu.service.MusicReportService;
import com.xs.lib.core.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.daoyibigu.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicActTest extends JobTestBase {
    /** Length the media player gives each song. */
    public static final int SONG_MS = 20000;
    /** The addresses the media player was handed, in order. */
    public static final List<String> played = new ArrayList<>();

    /**
     * The full list marks the locked song with its domain, which opens that domain's page; a song of the user's
     * courses plays from the server through the cache proxy, the play button pauses it, the next song replaces it and,
     * played to the end, is reported.
     */
    @Test
    public void playsPausesAndSwitchesSongsAndOpensTheDomainOfALockedOne() throws Exception {
        logIn(SEED_UID);
        startMusicPlayer();
        ActivityController<MusicAct> controller = Robolectric.buildActivity(MusicAct.class).setup();
        Activity act = controller.get();
        waitFor(() -> Launcher.visibleTexts(act).contains("太极专用"));
        // The title, then each song's name. The locked first song is followed by its domain's
        // name, and each song by its length.
        assertEquals(Arrays.asList("全部带功音乐", "晨曲", "太极专用", "00:01分", "静心", "00:01分", "归元", "00:01分"),
                Launcher.visibleTexts(act));

        row(act, 0).performClick();
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(CourseWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cdnpic.service.example/course/d2.html", web.getStringExtra("url"));
        assertEquals("太极专用", ShadowToast.getTextOfLatestToast());

        View play = act.findViewById(R.id.frag_music_iv_play);
        row(act, 1).performClick();
        // A selected play button means the player is playing.
        waitFor(play::isSelected);
        assertEquals("静心", ((TextView) act.findViewById(R.id.frag_music_tv_name)).getText().toString());
        // Exactly one source was handed to the media player, the song just chosen.
        assertEquals(1, played.size());

        play.performClick();
        waitFor(() -> !play.isSelected());
        play.performClick();
        waitFor(play::isSelected);

        row(act, 2).performClick();
        waitFor(() -> played.size() == 2);
        waitFor(() -> "归元".equals(((TextView) act.findViewById(R.id.frag_music_tv_name)).getText().toString()) && play.isSelected());
        // The play button is deselected only once the 20 s song has played to its end.
        waitFor(() -> !play.isSelected());
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started first; skip to the report. A missing report ends as
        // a null failure below.
        while (report != null && !MusicReportService.class.getName().equals(report.getComponent().getClassName())) {
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("70003", report.getStringExtra("mid"));
        controller.pause().stop().destroy();
    }

    /** A user who has none of the songs' courses is told so by the play button, and nothing plays. */
    @Test
    public void playButtonTellsAUserWithoutCoursesThatNoSongIsHis() throws Exception {
        logIn("10000002");
        startMusicPlayer();
        ActivityController<MusicAct> controller = Robolectric.buildActivity(MusicAct.class).setup();
        Activity act = controller.get();
        waitFor(() -> Launcher.visibleTexts(act).contains("辟谷专用"));

        act.findViewById(R.id.frag_music_iv_play).performClick();
        // The count in the message is the number of songs listed, 3.
        assertEquals("没有权限播放这3首音乐", ShadowToast.getTextOfLatestToast());
        // Two seconds idle would let any delayed start show in the button or in played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(act.findViewById(R.id.frag_music_iv_play).isSelected());
        assertTrue(played.isEmpty());
        controller.pause().stop().destroy();
    }

    private static View row(Activity act, int i) {
        ListView list = act.findViewById(R.id.frag_music_lv_music);
        // getChildAt counts visible rows only, so the adapter position i is shifted by the first
        // visible one.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The course data synced by CourseService, as the app's start does. */
    public static void syncCourses() throws Exception {
        ServiceController<CourseService> sync = Robolectric.buildService(CourseService.class, new Intent()).create().startCommand(0, 1);
        // The course time is set only once the sync has stored the course data.
        waitFor(() -> AppPrefs.getInstance().getCourseTime() != 0);
        sync.destroy();
    }

    /**
     * The synced course data; the music player service bound for the screens, and a media player that fetches what
     * it is handed (the seed songs through the cache proxy).
     */
    public static MusicPlayerService startMusicPlayer() throws Exception {
        syncCourses();
        ServiceController<MusicPlayerService> player = Robolectric.buildService(MusicPlayerService.class).create();
        // Binding to MusicPlayerService now yields this instance's binder, so the screen and the
        // test share one player.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class), player.get().onBind(null));
        played.clear();
        ReflectionHelpers.setStaticField(UIApp.class, "proxy", null); // a cache of this test's application
        // a call the player's state does not allow reports an error, as on a device
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The address is read from the DataSource's private field.
            String url = ReflectionHelpers.getField(source, "dataSource");
            try (InputStream in = new URL(url).openStream()) {
                // The proxy carries the original address URL-encoded in its path. The text after
                // the last "%2F" (3 characters) is the song's file name, e.g. "...music%2Fa.mp3"
                // gives "a.mp3".
                String song = url.substring(url.lastIndexOf("%2F") + 3);
                // The proxied bytes must match the seed file exactly.
                assertArrayEquals(Files.readAllBytes(Paths.get(Backend.SEED, "www/cdnpic.service.example/music", song)), in.readAllBytes());
            } catch (Exception e) {
                // Wrapped so a failed fetch or mismatch names the address.
                throw new AssertionError(url, e);
            }
            played.add(url);
            // Duration SONG_MS, preparation delay 0.
            return new ShadowMediaPlayer.MediaInfo(SONG_MS, 0);
        });
        return player.get();
    }
}
