/*
 * Robolectric test of the collections screen against the backend that JobTestBase runs. It puts
 * two marks on the server's user and runs the user-info service to sync them into the local mark
 * store. It then replaces one mark with one built from a full article and opens the screen. From
 * the list it opens that article for a result and uncollects it there, then hands the result back
 * by hand so the list reloads.
 */
package com.teldebex.bigu.mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.news.NewsAct;
import com.teldebex.bigu.service.MyUserInfoService;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.helper.MarkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarkActTest extends JobTestBase {

    /**
     * My collections lists the collected articles that have an address (the marks synced from the server have none),
     * opens one, and after it is uncollected there comes back empty.
     */
    @Test
    public void listsCollectedNewsOpensOneAndReloadsAfterUncollect() throws Exception {
        // The marks below go on the first user on the server, which the other tests take as the
        // seed user.
        logIn(SEED_UID);
        // Changes to the server's state are made under the backend's lock, the same lock the other
        // tests hold when they read or change it.
        synchronized (backend) {
            // "_marks" holds the marked iids, separated by commas.
            backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("_marks", "100001,100002");
        }
        Robolectric.buildService(MyUserInfoService.class, new Intent()).create().startCommand(0, 1);
        // The service syncs in the background, so the test polls until both marks are stored
        // locally.
        waitFor(() -> MarkHelper.getAllMarks(RuntimeEnvironment.getApplication()).size() == 2);
        // Mark 100002 is swapped for one made from a News with an address, so of the two stored
        // marks only this one can be listed.
        MarkHelper.deleteMark(RuntimeEnvironment.getApplication(), 100002L);
        MarkHelper.saveMark(RuntimeEnvironment.getApplication(),
                new News(100002, "春季养生要点", 2, "100002.html", "节气", 0, null).news2mark());

        ActivityController<MarkAct> c = Robolectric.buildActivity(MarkAct.class).setup();
        MarkAct act = c.get();
        ListView list = act.findViewById(R.id.fragment_home_lv);
        TextView footer = act.findViewById(R.id.text_more);
        waitFor(() -> "到底了".equals(footer.getText().toString()));
        assertEquals(2, list.getCount()); // the one article and the footer
        assertTrue(Launcher.visibleTexts(act).contains("春季养生要点"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The article is opened for a result, which is what lets the list reload on return.
        ShadowActivity.IntentForResult open = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(NewsAct.class.getName(), open.intent.getComponent().getClassName());
        ActivityController<NewsAct> news = Robolectric.buildActivity(NewsAct.class, open.intent).setup();
        // Lets the article screen finish its posted start-up work before the mark button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        news.get().findViewById(R.id.btn_mark).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        news.get().findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(news.get()).getResultCode());
        news.pause().stop().destroy();

        // Robolectric does not pass a finished activity's result to its caller, so RESULT_OK is
        // delivered here.
        shadowOf(act).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitFor(() -> "没有收藏，快去收藏吧".equals(footer.getText().toString()));
        // Only the footer row is left.
        assertEquals(1, list.getCount());
        c.pause().stop().destroy();
    }
}
