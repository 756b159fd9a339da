package com.teldebex.bigu.poster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.xs.lib.core.bean.ConfigParam;
import com.xs.lib.core.bean.PosterList;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.Floor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

import backend.Backend;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosterDetailActTest extends JobTestBase {

    /**
     * The controller is kept in a field so close() can destroy it after the test and before a
     * reopen.
     */
    private ActivityController<PosterDetailAct> c;

    /** Seed post 200001's two floors and their authors, as its first rows show them. */
    private static final String[] SEED_FLOORS = {"坚持就是胜利！", "清风", "下次一起参加。", "松石"};

    /**
     * Opens post 200001 of module 1 as the third row of the list, once the texts show from its first floor on; the
     * picture host is the one the app stores at start (ConfigParamService).
     */
    private PosterDetailAct open(String... shown) throws Exception {
        // a finger on the screen: without touch mode the list keeps its footer selected and follows it
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        logIn(SEED_UID);
        ConfigParam config = new ConfigParam();
        config.setRes_forum("http://cdnpic.service.example/forum/");
        AppPrefs.getInstance().saveConfigParam(config);
        PosterList row = new PosterList();
        row.setPid(200001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterDetailAct.class)
                .putExtra("postrelist", row).putExtra("ID_MODULE", "1").putExtra("pos", 2);
        c = Robolectric.buildActivity(PosterDetailAct.class, intent).setup();
        PosterDetailAct act = c.get();
        // The texts are read from row 1, so the first floor row is the top row.
        waitFor(() -> texts(act, 1).containsAll(Arrays.asList(shown)));
        return act;
    }

    /** The visible texts with the list scrolled to row pos (0 is the post, then its floors). */
    private static List<String> texts(PosterDetailAct act, int pos) {
        ((ListView) act.findViewById(R.id.timelinedetail_lv_comments)).setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return Launcher.visibleTexts(act);
    }

    @After
    public void close() {
        // c is null when the test failed before opening.
        if (c != null) c.pause().stop().destroy();
    }

    private JsonObject post() {
        // The backend's state is read under its lock.
        synchronized (backend) {
            for (JsonElement e : backend.state().getAsJsonArray("posts")) {
                if (e.getAsJsonObject().get("pid").getAsLong() == 200001) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The post and its floors with their authors; a like counts at once and on the server; the floors end with each
     * shown once; a pull shows another user's new floor above them; a reply is stored and shows first after the
     * reload; back hands the list row, the like and the reply count to the list.
     */
    @Test
    public void readLikeAndReply() throws Exception {
        PosterDetailAct act = open(SEED_FLOORS);
        assertTrue(texts(act, 0).containsAll(Arrays.asList("第一次辟谷的感受", "七天下来身体轻松了很多。")));

        act.findViewById(R.id.btn_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = act.findViewById(R.id.timelinedetail_lv_comments);
        // The count shows 3 before the server answers; the server reaches 3 only later.
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_like)).getText().toString());
        waitFor(() -> post().get("lc").getAsInt() == 3);

        TextView footer = act.findViewById(R.id.text_more);
        waitFor(() -> {
            // Selecting the footer row asks for the next page; this repeats until the footer says
            // the end is reached.
            list.setSelection(list.getCount() - 1);
            return "到底了".equals(footer.getText().toString());
        });
        // The post row, the two seed floors and the footer.
        assertEquals(1 + 2 + 1, list.getCount());

        synchronized (backend) { // another user's reply
            // fid 2000010003 is the post's third floor; user 10000002 shows as 明月.
            backend.state().getAsJsonArray("floors").add(JsonParser.parseString(
                    "{\"fid\": 2000010003, \"pid\": 200001, \"uid\": \"10000002\", \"tc\": \"回复3\", \"rt\": \"-\"}"));
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(act.findViewById(R.id.refreshLayout), "mListener")).onRefresh();
        waitFor(() -> texts(act, 1).containsAll(Arrays.asList("回复3", "明月")));
        assertEquals(1 + 3 + 1, list.getCount());

        ((EditText) act.findViewById(R.id.timelinedetail_ed_commdent)).setText("同感");
        act.findViewById(R.id.timelinedetail_btn_send).performClick();
        // The floor inserted above bypassed the server's count; only the sent reply raises rc from
        // 2 to 3.
        waitFor(() -> post().get("rc").getAsInt() == 3);
        EditText edit = act.findViewById(R.id.timelinedetail_ed_commdent);
        // The field is cleared and the reply shown only after the reload.
        waitFor(() -> edit.length() == 0 && texts(act, 1).contains("同感"));
        assertEquals(1 + 4 + 1, list.getCount());

        act.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(2, result.getIntExtra("pos", -1));
        assertEquals(1, result.getIntExtra("lc", 0));
        // lc and rc are the changes made on this screen, one like and one reply, not the totals.
        assertEquals(1, result.getIntExtra("rc", 0));
    }

    /**
     * A post's floors beyond the first page load from the server down to its first floor, each once, also after a
     * pull with no new floor and a pull with one while only the first page shows, and after a pull of 25 new floors
     * once floor 1 shows; so they do when the post is opened again from its stored floors, and once more after 4 new
     * floors.
     */
    @Test
    public void moreFloorsLoadDownToTheFirst() throws Exception {
        // Floor n has fid 2000010000 + n; even floors are by user 10000001, odd ones by 10000003.
        IntConsumer addFloor = n -> {
            synchronized (backend) {
                backend.state().getAsJsonArray("floors").add(JsonParser.parseString(String.format(
                        "{\"fid\": %d, \"pid\": 200001, \"uid\": \"%s\", \"tc\": \"回复%d\", \"rt\": \"-\"}",
                        2000010000L + n, n % 2 == 0 ? "10000001" : "10000003", n)));
            }
        };
        // The seed has floors 1 and 2.
        int last = 2;
        // There are three openings: one growing to 71 floors, one again at 71 with none new, and
        // one with 72 to 75 added beforehand.
        for (int top : new int[]{71, 71, 75}) {
            // opened first with 45 floors: 46 comes between its two pulls, 47 to 71 once it has been scrolled to floor 1
            boolean first = last == 2;
            int opened = first ? 45 : top;
            for (int n = last + 1; n <= opened; n++) addFloor.accept(n);
            last = top;
            // The previous opening is destroyed first; on the first pass c is null.
            close();
            PosterDetailAct act = open("回复" + opened, "回复" + (opened - 1), "松石", "清风");
            ListView list = act.findViewById(R.id.timelinedetail_lv_comments);
            // A page holds 20 floors: the post row, 20 floors and the footer.
            assertEquals(1 + 20 + 1, list.getCount());
            SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener)
                    ReflectionHelpers.getField(act.findViewById(R.id.refreshLayout), "mListener");
            // This is a pull with nothing new while only the first page shows. No text changes, so
            // the test waits on the private refreshing flag.
            if (first) {
                pull.onRefresh();
                waitFor(() -> !(Boolean) ReflectionHelpers.getField(act, "refreshing"));
            }
            int shown = opened;
            // On the first opening, floor 46 comes while only the first page shows; floors 47 to
            // 71 (25 floors) come after scrolling has reached floor 1.
            for (int newest : first ? new int[]{46, top} : new int[]{top}) {
                for (int n = shown + 1; n <= newest; n++) addFloor.accept(n);
                // Reopenings bring no new floor, so they get no pull.
                if (newest > shown) {
                    pull.onRefresh();
                    waitFor(() -> texts(act, 1).contains("回复" + newest));
                }
                shown = newest;
                TextView footer = act.findViewById(R.id.text_more);
                waitFor(() -> {
                    list.setSelection(list.getCount() - 1);
                    return "到底了".equals(footer.getText().toString());
                });
                List<Long> fids = new ArrayList<>();
                // The rows between the post row and the footer are the floors.
                for (int i = 1; i < list.getCount() - 1; i++) fids.add(((Floor) list.getItemAtPosition(i)).getFid());
                List<Long> expected = new ArrayList<>();
                // Floors run newest first, down to floor 1, each once.
                for (int n = newest; n >= 1; n--) expected.add(2000010000L + n);
                assertEquals(expected, fids);
            }
        }
    }

    /**
     * Like and the picture button tapped while the post has not come from the server: the like is not taken, so back
     * hands nothing to the list; the picture button opens the compose screen for the post.
     */
    @Test
    public void tapsBeforeThePostHasCome() throws Exception {
        // With the server down the post never arrives; open() is given no texts, so its wait holds
        // at once.
        backend.stop();
        PosterDetailAct act = open();
        tap(act.findViewById(R.id.btn_like));
        tap(act.findViewById(R.id.timelinedetail_btn_pic));
        // The compose screen gets the post id as a string.
        assertEquals("200001", shadowOf(act).getNextStartedActivity().getStringExtra("ID_POSTER"));
        act.findViewById(R.id.back).performClick();
        // The like was not taken, so nothing is handed back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }

    /** Adds floors 3 to last of post 200001 on the server. */
    private void addFloors(int last) {
        synchronized (backend) {
            for (int n = 3; n <= last; n++) backend.state().getAsJsonArray("floors").add(JsonParser.parseString(String.format(
                    "{\"fid\": %d, \"pid\": 200001, \"uid\": \"10000001\", \"tc\": \"回复%d\", \"rt\": \"-\"}", 2000010000L + n, n)));
        }
    }

    /** Load more with the server down says so; 10 s later it loads again, down to the first floor. */
    @Test
    public void failedLoadMoreLoadsAgain() throws Exception {
        // 23 floors on top of the seed's 2 make 25, more than the first page of 20.
        addFloors(25);
        PosterDetailAct act = open("回复25");
        ListView list = act.findViewById(R.id.timelinedetail_lv_comments);
        TextView footer = act.findViewById(R.id.text_more);
        backend.stop();
        // Selecting the footer asks for more while the server is down.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> "加载失败，请10秒后重试".equals(footer.getText().toString()));

        // A new Backend starts from the seed, so the 23 floors are added again.
        backend = new Backend();
        backend.start();
        addFloors(25);
        // This advances the main looper by the 10 s retry delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return "到底了".equals(footer.getText().toString());
        });
        // The post row, 25 floors and the footer.
        assertEquals(1 + 25 + 1, list.getCount());
    }

    /** A second like and a second report of the post each show their message; the report is kept. */
    @Test
    public void secondLikeAndReportAreRefused() throws Exception {
        PosterDetailAct act = open(SEED_FLOORS);
        act.findViewById(R.id.btn_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.btn_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.ca), ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.btn_report).performClick();
        // Reporting opens a popup of reasons, and choosing the first one sends the report.
        ViewGroup reasons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        reasons.getChildAt(0).performClick();
        // The report is kept locally once a reason is picked.
        assertTrue(AppPrefs.getInstance().isReported("200001"));
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.btn_report).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.cb), ShadowToast.getTextOfLatestToast());
    }

    /** A floor's picture opens the photo viewer on it. */
    @Test
    public void floorPictureOpensThePhotoViewer() throws Exception {
        PosterDetailAct act = open(SEED_FLOORS);
        ListView list = act.findViewById(R.id.timelinedetail_lv_comments);
        // Row 2, once selected, becomes the list's child 0.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pics = list.getChildAt(0).findViewById(R.id.rl_item_floor_pic);
        pics.getChildAt(0).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LivePhotoViewerAct.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TYPE_LIVEPHOTO", 0));
        // The viewer gets the picture's full address under res_forum.
        assertEquals("http://cdnpic.service.example/forum/1/200001/00021.jpg", next.getStringArrayListExtra("photos").get(0));
    }
}
