/*
 * Robolectric test of the course lists against the backend that JobTestBase runs. Before each test
 * the seed user is logged in and CourseService is run until the course sync time is set, so the
 * catalogue is local before any list opens. open() builds the screen with a TYPE_COURSE extra: 2
 * gives mine, 1 all and 3 free, as the titles and rows below show. rows() gives each shown row's
 * text, which the tests compare as a whole list, the footer included. After each test the static
 * set of owned course ids is cleared.
 */
package com.teldebex.bigu.mycourse;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.mycoursewareviewer.MyCourseWareViewerAct;
import com.teldebex.bigu.service.CourseService;
import com.xs.lib.core.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActTest extends JobTestBase {
    /**
     * Robolectric's application for this test; started activities are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void catalogue() throws Exception {
        logIn(SEED_UID);
        Robolectric.buildService(CourseService.class, new Intent(app, CourseService.class)).create().startCommand(0, 1);
        // A non-zero course time is taken as the sign that the sync has finished.
        waitFor(() -> AppPrefs.getInstance().getCourseTime() > 0);
    }

    /**
     * UIApp.myCourseIds is static and outlives the screens, so it is cleared so that no test
     * starts with the courses another one left there.
     */
    @After
    public void resetStatics() {
        UIApp.myCourseIds = null;
    }

    /**
     * The three lists, grouped under their domains: mine (502) opens the course-ware viewer
     * or says the course-ware is coming; all (local) marks the bought ones and opens the course page; free (503) opens the
     * course page as free.
     */
    @Test
    public void listsMineAllAndFreeCourses() throws Exception {
        ActivityController<MyCourseAct> c = open(2);
        ListView lv = c.get().findViewById(R.id.fragment_mycourse_lv);
        // More than one row means something besides the footer has loaded.
        waitFor(() -> rows(lv).size() > 1);
        assertEquals("我的课程", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
        // A domain's header row comes first, then its courses numbered from 1, then the footer.
        assertEquals(Arrays.asList("辟谷", "1.辟谷入门", "2.辟谷进阶", "到底了"), rows(lv));
        // Row 1 is the first course under the 辟谷 header, which has course-ware.
        lv.getChildAt(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCourseWareViewerAct.class.getName(), next.getComponent().getClassName());
        assertEquals("30001", next.getStringExtra("iid"));
        assertFalse(next.getBooleanExtra("TIP_DIALOG", true));
        lv.getChildAt(2).performClick();
        assertEquals("该课程课件即将上线", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();

        // The same test then reopens the screen as the list of all courses.
        c = open(1);
        ListView all = c.get().findViewById(R.id.fragment_mycourse_lv);
        waitFor(() -> rows(all).size() > 1);
        assertEquals("所有课程", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
        // The seed user's two courses end in the bought mark; the 太极 course does not.
        assertEquals(Arrays.asList("太极", "1.太极养生", "辟谷", "1.辟谷入门 已购", "2.辟谷进阶 已购", "到底了"), rows(all));
        // Row 3 is 1.辟谷入门, a bought course, so the course page is told it is the user's.
        all.getChildAt(3).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseWebAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isMyCourse", false));
        c.pause().stop().destroy();

        c = open(3);
        ListView free = c.get().findViewById(R.id.fragment_mycourse_lv);
        waitFor(() -> rows(free).size() > 1);
        assertEquals(Arrays.asList("太极", "1.太极养生", "到底了"), rows(free));
        free.getChildAt(1).performClick();
        // The extra's key is read exactly as the screen spells it.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("IS_FREE_CORUSE", false));
        c.pause().stop().destroy();
    }

    /** A user who bought nothing: mine says so; all lists every course, none marked. */
    @Test
    public void aUserWithoutCoursesHasNoneBoughtAndSeesAllUnmarked() throws Exception {
        // Only the user changes; the catalogue synced for the seed user in setup stays.
        logIn("10000002");
        ActivityController<MyCourseAct> c = open(2);
        ListView lv = c.get().findViewById(R.id.fragment_mycourse_lv);
        waitFor(() -> "没有购买课程".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing bought, the message takes the place of every row.
        assertEquals(Arrays.asList("没有购买课程"), rows(lv));
        c.pause().stop().destroy();

        c = open(1);
        ListView all = c.get().findViewById(R.id.fragment_mycourse_lv);
        waitFor(() -> rows(all).size() > 1);
        // The same courses as for the seed user, but with no bought mark.
        assertEquals(Arrays.asList("太极", "1.太极养生", "辟谷", "1.辟谷入门", "2.辟谷进阶", "到底了"), rows(all));
        c.pause().stop().destroy();
    }

    /** With no free course at the server the free list ends at once; with the server away it says the load failed. */
    @Test
    public void freeListEndsWithoutFreeCoursesOrServer() throws Exception {
        synchronized (backend) {
            // An empty "_free" leaves the server with no free course.
            backend.state().getAsJsonObject("course").addProperty("_free", "");
        }
        ActivityController<MyCourseAct> c = open(3);
        ListView free = c.get().findViewById(R.id.fragment_mycourse_lv);
        // Only the footer is shown, already at its end.
        waitFor(() -> Arrays.asList("到底了").equals(rows(free)));
        c.pause().stop().destroy();

        backend.stop();
        c = open(3);
        ListView failed = c.get().findViewById(R.id.fragment_mycourse_lv);
        // With the server stopped, the footer row shows the failure message.
        waitFor(() -> Arrays.asList("加载失败，请10秒后重试").equals(rows(failed)));
        c.pause().stop().destroy();
        backend = new Backend();
        backend.start();
    }

    /**
     * TYPE_COURSE chooses the list: 1 all, 2 mine, 3 free.
     */
    private ActivityController<MyCourseAct> open(int type) {
        return Robolectric.buildActivity(MyCourseAct.class, new Intent(app, MyCourseAct.class).putExtra("TYPE_COURSE", type)).setup();
    }

    /** The shown rows' texts (a bought course ends in its mark). */
    private static List<String> rows(ListView lv) {
        // Runs the main looper's pending work first, so the rows read are the ones after the
        // latest load; waitFor calls this on each poll.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // Header and course rows carry R.id.name; the footer row has text_more instead, which
            // is the fallback below.
            TextView name = row.findViewById(R.id.name);
            TextView mark = row.findViewById(R.id.tv_coursepic);
            if (name == null) name = row.findViewById(R.id.text_more);
            // The mark is added after a space only when it is shown, so a bought course reads like
            // "1.辟谷入门 已购" and any other course reads as its name alone.
            rows.add(name.getText() + (mark != null && mark.isShown() ? " " + mark.getText() : ""));
        }
        return rows;
    }
}
