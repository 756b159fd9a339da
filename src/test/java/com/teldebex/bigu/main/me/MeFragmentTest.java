/*
 * Drives the Me tab of the main screen as the signed-in user. The first test runs the profile
 * service MainAct queues and waits for the server's nickname and phone. It taps the profile,
 * settings, the six module slots laid out three per row and the share slot, then returns an edited
 * profile as the profile screen's result. The second test starts the music player through
 * MusicActTest and plays from the tab's mini player. It checks the playing row's progress bar and
 * the "more" link, then rebuilds the main screen with the course time reset and expects the play
 * button already selected.
 */
package com.teldebex.bigu.main.me;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.mark.MarkAct;
import com.teldebex.bigu.myclass.MyClassAct;
import com.teldebex.bigu.music.MusicAct;
import com.teldebex.bigu.music.MusicActTest;
import com.teldebex.bigu.mycourse.MyCourseAct;
import com.teldebex.bigu.order.MyOrderAct;
import com.teldebex.bigu.score.MyScoreAct;
import com.teldebex.bigu.service.MusicPlayerService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.teldebex.bigu.settings.SettingsAct;
import com.teldebex.bigu.shop.MyShopAct;
import com.teldebex.bigu.userinfo.UserInfoAct;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
     * The Me tab shows the user the server has (105), opens the profile, settings and each module, and shows the
     * nickname the profile screen returns.
     */
    @Test
    public void meTabShowsTheUserAndOpensItsScreens() throws Exception {
        logIn(SEED_UID);
        Application app = RuntimeEnvironment.getApplication();
        // A real MusicPlayerService binder is registered so the bind MainAct makes connects.
        MusicPlayerService player = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), player.onBind(null));
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        tap(main.findViewById(R.id.main_tv_tab5));
        // The fragment tagged "user" is the Me page; every view below is looked up inside its
        // view.
        View me = main.getFragmentManager().findFragmentByTag("user").getView();
        // the system runs the profile service MainAct starts
        Intent started;
        // Drains the started-service queue and runs only the profile service, with its own intent,
        // as create then startCommand(0, 1).
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(MyUserInfoService.class.getName())) {
                Robolectric.buildService(MyUserInfoService.class, started).create().startCommand(0, 1);
            }
        }
        TextView nick = me.findViewById(R.id.me_frag_tv_nickname);
        // The nickname comes from the server after the service runs, so it is polled rather than
        // read at once.
        waitFor(() -> "清风".equals(nick.getText().toString()));
        assertEquals("13800000001", ((TextView) me.findViewById(R.id.me_frag_tv_phone)).getText().toString());

        tap(me.findViewById(R.id.me_frag_rl));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoAct.class.getName(), profile.getComponent().getClassName());
        tap(me.findViewById(R.id.iv_right));
        assertEquals(SettingsAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ViewGroup modules = me.findViewById(R.id.frag_me_lv_module);
        ImageView icon = modules.getChildAt(0).findViewById(R.id.item_1).findViewById(R.id.item_iv_bg);
        // The first module icon loads asynchronously; the slot taps wait until it has a drawable.
        waitFor(() -> icon.getDrawable() != null);
        Class<?>[] screens = {MarkAct.class, MyCourseAct.class, MyClassAct.class, MyShopAct.class, MyOrderAct.class, MyScoreAct.class};
        int[] slots = {R.id.item_1, R.id.item_2, R.id.item_3};
        for (int i = 0; i < screens.length; i++) {
            // i / 3 picks the row and i % 3 the slot: for i = 4 that is row 1, slot item_2, which
            // must open MyOrderAct.
            tap(modules.getChildAt(i / 3).findViewById(slots[i % 3]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // The first slot of the third row shares: it starts a chooser whose wrapped intent's text
        // ends with pkgname=cn.daoyibigu.
        tap(modules.getChildAt(2).findViewById(R.id.item_1));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("pkgname=cn.daoyibigu"));

        // Loads the stored profile for the seed user, changes its nickname and returns it as the
        // result of the intent that opened the profile screen. The nickname view updates without
        // waiting.
        MyUserInfo edited = UserInfoRepository.getMyUserInfo(app, SEED_UID);
        edited.setNick("明心");
        shadowOf(main).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra("userinfo", edited));
        assertEquals("明心", nick.getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * The Me tab lists the songs with the locked one's domain; its play button starts the last song the user may play,
     * whose row shows the progress; "more" opens the full list with the user's courses. Opened again the next day while
     * the song plays, before the songs are listed, the tab shows it playing.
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
        // The buffering toast appears at the click, before the play button turns selected.
        assertEquals("缓冲中...", ShadowToast.getTextOfLatestToast());
        waitFor(play::isSelected);
        // The first URL handed to the player must be song 70003's file.
        assertTrue(MusicActTest.played.get(0).endsWith("70003.mp3"));
        ListView songs = act.findViewById(R.id.frag_me_lv_music);
        // Row 2 is the playing song's row; its seek bar must be shown and have moved past 0.
        waitFor(() -> songs.getChildAt(2).findViewById(R.id.sb).isShown()
                && ((SeekBar) songs.getChildAt(2).findViewById(R.id.sb)).getProgress() > 0);

        act.findViewById(R.id.frag_me_tv_music_more).performClick();
        Intent more = shadowOf(act).getNextStartedActivity();
        assertEquals(MusicAct.class.getName(), more.getComponent().getClassName());
        // "More" opens the full music list and passes a non-empty courselist extra.
        assertTrue(more.getParcelableArrayListExtra("courselist").size() > 0);
        controller.pause().stop().destroy();

        // the next day the tab opens while the song plays, before the course sync has listed the songs
        AppPrefs.getInstance().setCourseTime(0);
        // The player started above is not stopped, so the song is still playing when this second
        // activity is built.
        controller = Robolectric.buildActivity(MainAct.class).setup();
        Activity again = controller.get();
        again.findViewById(R.id.main_tv_tab5).performClick();
        // The button must turn selected even though the course sync has not yet listed the songs.
        waitFor(again.findViewById(R.id.frag_me_iv_play)::isSelected);
        controller.pause().stop().destroy();
    }
}
