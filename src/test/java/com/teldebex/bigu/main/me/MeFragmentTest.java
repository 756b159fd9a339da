package com.teldebex.bigu.main.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.music.MusicAct;
import com.teldebex.bigu.music.MusicActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends JobTestBase {

    /**
     * The Me tab lists the songs with the locked one's domain; its play button starts the last song the user may play,
     * whose row shows the progress; "more" opens the full list with the user's courses.
     */
    @Test
    public void miniPlayerPlaysTheLastSongTheUserMayPlay() throws Exception {
        logIn(SEED_UID);
        MusicActTest.startMusicPlayer();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        Activity act = controller.get();
        act.findViewById(R.id.main_tv_tab5).performClick();
        waitFor(() -> Launcher.visibleTexts(act).contains("太极专用"));
        List<String> texts = Launcher.visibleTexts(act);
        assertTrue(texts.toString(), texts.containsAll(List.of("晨曲", "太极专用", "静心", "归元")));

        View play = act.findViewById(R.id.frag_me_iv_play);
        play.performClick();
        assertEquals("缓冲中...", ShadowToast.getTextOfLatestToast());
        waitFor(play::isSelected);
        assertTrue(MusicActTest.played.get(0).endsWith("70003.mp3"));
        ListView songs = act.findViewById(R.id.frag_me_lv_music);
        waitFor(() -> songs.getChildAt(2).findViewById(R.id.sb).isShown()
                && ((SeekBar) songs.getChildAt(2).findViewById(R.id.sb)).getProgress() > 0);

        act.findViewById(R.id.frag_me_tv_music_more).performClick();
        Intent more = shadowOf(act).getNextStartedActivity();
        assertEquals(MusicAct.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getParcelableArrayListExtra("courselist").size() > 0);
        controller.pause().stop().destroy();
    }
}
