/*
 * Drives the post-list screen under Robolectric against the shared test backend. open builds the
 * activity for a module id in touch mode, addPost writes extra posts straight into the backend's
 * JSON state, and texts scrolls the list and reads what is on screen. Each test calls open once,
 * and close takes that screen down afterwards. The tests cover post order and author names, the
 * round trips to the detail and compose screens, paging down to the end, and the message for an
 * empty module.
 */
package com.teldebex.bigu.posterList;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.post.TimeLineSendAct;
import com.teldebex.bigu.poster.PosterDetailAct;
import com.xs.lib.core.bean.PosterList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosterListActTest extends JobTestBase {

    /**
     * Set by open and read by close, so a test in this class has to call open before it ends.
     */
    private ActivityController<PosterListAct> c;

    private PosterListAct open(String module) {
        // a finger on the screen: without touch mode the list keeps its footer selected and follows it
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // selectedType is static on the activity class, so it is reset to TYPE_HOME before every
        // build rather than keeping a value set earlier.
        PosterListAct.selectedType = PosterListAct.TYPE_HOME;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterListAct.class)
                .putExtra("ID_MODULE", module).putExtra("title", "辟谷交流");
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen is already laid out with its list.
        c = Robolectric.buildActivity(PosterListAct.class, intent).setup();
        return c.get();
    }

    @After
    public void close() {
        // Takes the screen down through its whole lifecycle so nothing of it stays running into
        // the next test.
        c.pause().stop().destroy();
    }

    /** The visible texts with the list scrolled to row pos. */
    private static List<String> texts(Activity act, int pos) {
        ((ListView) act.findViewById(R.id.fragment_posterlist_lv)).setSelection(pos);
        // Runs the work queued on the main looper so the new selection and the layout it causes
        // take effect before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return Launcher.visibleTexts(act);
    }

    /** Adds a post of the seed user 10000002 to the module on the server. */
    private void addPost(String mid, int idx, String title) {
        JsonObject p = new JsonObject();
        // The id is derived from idx, e.g. idx 3 gives pid 300003.
        p.addProperty("pid", 300000 + idx);
        p.addProperty("_idx", idx);
        p.addProperty("mid", mid);
        p.addProperty("uid", "10000002");
        p.addProperty("tt", title);
        p.addProperty("lc", 0);
        p.addProperty("rc", 0);
        // Every added post gets this same time, so the added posts differ only in pid, _idx and
        // title.
        p.addProperty("t", "2017-04-01 08:00:00");
        // The posts array is changed under the backend's lock, the same lock the other tests take
        // when they read the state.
        synchronized (backend) {
            backend.state().getAsJsonArray("posts").add(p);
        }
    }

    /**
     * The module's posts, newest first, with their authors' names; a post opens its screen, and the list takes
     * back a like made there and reloads after a new post.
     */
    @Test
    public void listsPostsAndFollowsDetailAndNewPost() throws Exception {
        PosterListAct act = open("1");
        // Waits for both seed titles and both author names together; the asserts below then check
        // the title bar and that the first row holds 站桩多久合适.
        waitFor(() -> Launcher.visibleTexts(act).containsAll(Arrays.asList("站桩多久合适", "松石", "第一次辟谷的感受", "明月")));
        assertEquals("辟谷交流", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        ListView list = act.findViewById(R.id.fragment_posterlist_lv);
        assertEquals("站桩多久合适", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_content)).getText().toString());

        // Clicking row 1 must start the detail screen with that row's post as the postrelist
        // parcelable, here pid 200001.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(PosterDetailAct.class.getName(), detail.getComponent().getClassName());
        PosterList row = detail.getParcelableExtra("postrelist");
        assertEquals(200001, row.getPid());
        // Hands back a result the way the detail screen would, with pos 1 and lc 1; the wait below
        // expects row 1's like label to read 3 afterwards.
        shadowOf(act).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("pos", 1).putExtra("lc", 1));
        waitFor(() -> "3".equals(((TextView) list.getChildAt(1).findViewById(R.id.item_tv_like)).getText().toString()));

        // The post is added to the backend before the compose screen is opened, so the reload that
        // follows its result finds it.
        addPost("1", 3, "新帖");
        act.findViewById(R.id.tv_tip).performClick();
        Intent send = shadowOf(act).getNextStartedActivity();
        assertEquals(TimeLineSendAct.class.getName(), send.getComponent().getClassName());
        assertEquals("1", send.getStringExtra("ID_MODULE"));
        // RESULT_OK with no data intent is enough to make the list reload.
        shadowOf(act).receiveResult(send, Activity.RESULT_OK, null);
        // Each poll scrolls back to row 0, because the new post is expected at the top.
        waitFor(() -> texts(act, 0).contains("新帖"));
    }

    /** Paging goes down from the newest: a second page follows the first, then the end is told. */
    @Test
    public void loadsMorePagesUntilTheEnd() throws Exception {
        // Ten added posts, idx 3 to 12, make the list longer than its first page. 帖子12 shows
        // first, and the seed post 第一次辟谷的感受 is not reached at row 9; it appears only when row 11
        // is selected, after a further page has loaded.
        for (int idx = 3; idx <= 12; idx++) addPost("1", idx, "帖子" + idx);
        PosterListAct act = open("1");
        waitFor(() -> Launcher.visibleTexts(act).contains("帖子12"));
        assertFalse(texts(act, 9).contains("第一次辟谷的感受"));
        waitFor(() -> texts(act, 11).contains("第一次辟谷的感受"));
        // Once the last page has loaded, the screen reports the end with the toast 到底了.
        waitFor(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A module without posts tells so. */
    @Test
    public void emptyModuleTellsSo() throws Exception {
        // The backend holds no posts for module 3.
        open("3");
        waitFor(() -> "没有帖子".equals(ShadowToast.getTextOfLatestToast()));
    }
}
