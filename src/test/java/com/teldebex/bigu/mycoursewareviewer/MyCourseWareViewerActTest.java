/*
 * Drives the course-ware viewer activity through Robolectric. Each opening is built from an intent
 * carrying an iid, a zip address, a course name and, optionally, a TIP_DIALOG flag. The first test
 * opens a fetchable course-ware twice: it checks the pager's page count and indicator, then how
 * back presses work with the add-course counter kept in AppPrefs, which both openings share. The
 * second test checks the toast and the finishing for an empty iid and for an address the server
 * does not serve.
 */
package com.teldebex.bigu.mycoursewareviewer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.xs.lib.core.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCourseWareViewerActTest extends JobTestBase {
    /**
     * Zip address for course 30001. The second opening in the first test reuses it with the same
     * iid.
     */
    private static final String CWURL = "http://cdnpic.service.example/course/pcw/30001/cw.zip";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The course-ware zip is fetched from the server, unzipped and paged with a counter; the first three back presses
     * ever only count and show the course-add tip, whose confirm leaves; later a back press leaves at once.
     */
    @Test
    public void courseWareIsFetchedAndPagedAndBackFollowsTheCount() throws Exception {
        // Opened with the tip allowed, so the first back press shows the dialog instead of
        // leaving.
        ActivityController<MyCourseWareViewerAct> c = open("30001", CWURL, true);
        MyCourseWareViewerAct act = c.get();
        ViewPager pager = (ViewPager) ((ViewGroup) act.findViewById(R.id.photovieweract_banner)).getChildAt(0);
        // The adapter is not set at once, so the counts are read only after it appears.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1", text(act, R.id.photovieweract_tv_indicator_cur));
        assertEquals("/2", text(act, R.id.photovieweract_tv_indicator_count));
        // The description is the cname extra that open passes.
        assertEquals("辟谷入门", text(act, R.id.photovieweract_tv_desc));
        pager.setCurrentItem(1);
        assertEquals("2", text(act, R.id.photovieweract_tv_indicator_cur));

        // One press raises the stored counter to 1 and keeps the activity open while the tip
        // shows.
        act.onBackPressed();
        assertEquals(1, AppPrefs.getInstance().getCountAddCourse());
        assertFalse(act.isFinishing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btn_sure).performClick();
        assertTrue(act.isFinishing());
        c.pause().stop().destroy();

        // from my courses (no tip); the unzipped pages are reused
        AppPrefs.getInstance().setCountAddCourse(2);
        // TIP_DIALOG is false here, so the latest dialog is still the one dismissed in the first
        // opening, and it is not showing.
        ActivityController<MyCourseWareViewerAct> mine = open("30001", CWURL, false);
        waitFor(() -> "/2".equals(text(mine.get(), R.id.photovieweract_tv_indicator_count)));
        mine.get().onBackPressed();
        assertEquals(3, AppPrefs.getInstance().getCountAddCourse());
        assertFalse(mine.get().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        mine.get().onBackPressed();
        assertTrue(mine.get().isFinishing());
        mine.pause().stop().destroy();
    }

    /** An empty iid and a course-ware that cannot be fetched say so and close the viewer. */
    @Test
    public void invalidOrMissingCourseWareClosesWithItsMessage() throws Exception {
        // An empty iid is refused before any fetch, so the toast and the finishing are checked
        // without waiting.
        ActivityController<MyCourseWareViewerAct> c = open("", CWURL, true);
        assertEquals("课件无效", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();

        // Iid 30002 points at an address the server does not serve, so the failure only shows
        // after the request, hence the wait on isFinishing before the toast.
        ActivityController<MyCourseWareViewerAct> missing = open("30002", "http://cdnpic.service.example/course/pcw/30002/cw.zip", true);
        waitFor(() -> missing.get().isFinishing());
        assertEquals("课件获取失败", ShadowToast.getTextOfLatestToast());
        missing.pause().stop().destroy();
    }

    private ActivityController<MyCourseWareViewerAct> open(String iid, String cwurl, boolean tip) {
        Intent i = new Intent(app, MyCourseWareViewerAct.class).putExtra("iid", iid).putExtra("cwurl", cwurl)
                .putExtra("cname", "辟谷入门");
        // The extra is set only when false, so the activity's own default applies otherwise.
        if (!tip) i.putExtra("TIP_DIALOG", false);
        return Robolectric.buildActivity(MyCourseWareViewerAct.class, i).setup();
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(MyCourseWareViewerAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
