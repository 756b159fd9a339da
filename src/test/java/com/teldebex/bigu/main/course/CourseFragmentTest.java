/*
 * Opens the main screen directly on the course tab, then checks what the course fragment shows
 * once the course data arrives and which screen each tap opens. A second case covers a catalogue
 * whose assigned teacher matches nobody. The presenter only queues CourseService in the shadow
 * application, so runStartedCourseServices drains the started-service queue and runs each
 * CourseService intent itself. The tests then poll the views until the list and pagers fill. The
 * helper next takes the next started activity, looking at the application's queue before the
 * activity's, and idles the main looper so consecutive taps are handled one at a time.
 */
package com.teldebex.bigu.main.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.courseclassinfos.CourseClassInfoAct;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.main.live.LiveAct;
import com.teldebex.bigu.mycourse.MyCourseAct;
import com.teldebex.bigu.service.CourseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest extends JobTestBase {

    /**
     * The course tab shows the class icons, the teacher image, the school and album banners and the free course from
     * 503; each tap opens its screen.
     */
    @Test
    public void courseTabShowsItsPartsAndEachTapOpensItsScreen() throws Exception {
        logIn(SEED_UID);
        // currentTab is static and read during setup, so setting it first makes the course
        // fragment the one shown.
        MainAct.currentTab = MainAct.TAB_COURSE;
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        MainAct act = main.get();
        // Must run after setup, once the presenter has queued the service; without it the list and
        // banners never fill.
        runStartedCourseServices();
        final ViewGroup list = act.findViewById(R.id.frag_course_lv_course);
        // The album pager is the first child of its banner container; the wait covers both the
        // course list and this pager because both fill from the response.
        final ViewPager albums = (ViewPager) ((ViewGroup) act.findViewById(R.id.frag_feedback_iv_campus)).getChildAt(0);
        waitFor(() -> list.getChildCount() > 0 && albums.getChildCount() > 0);

        assertTrue(Launcher.visibleTexts(act).containsAll(java.util.Arrays.asList("辟谷", "调息", "轻食", "太极养生")));
        // Exactly one free-course row is expected from the seeded data.
        assertEquals(1, list.getChildCount());
        assertTrue(act.findViewById(R.id.frag_course_iv_teacher).isShown());
        ViewPager schools = (ViewPager) ((ViewGroup) act.findViewById(R.id.frag_course_iv_campus)).getChildAt(0);
        assertEquals(2, schools.getAdapter().getCount());
        assertEquals(2, albums.getAdapter().getCount());

        ((ViewGroup) act.findViewById(R.id.frag_course_ll_class_content)).getChildAt(0).performClick();
        // The first class icon must open the class screen with domain "1" and title 辟谷.
        Intent next = next(act, CourseClassInfoAct.class);
        assertEquals("1", next.getStringExtra("DOMAIN_ID"));
        assertEquals("辟谷", next.getStringExtra("TITLE"));

        act.findViewById(R.id.frag_course_iv_teacher).performClick();
        assertEquals("http://cdnpic.service.example/course/t60001.html", next(act, CourseWebAct.class).getStringExtra("url"));
        schools.getChildAt(0).performClick();
        assertEquals("禅修基地介绍", next(act, CourseWebAct.class).getStringExtra("title"));
        // The free-course row opens the web screen with the IS_FREE_CORUSE extra set, spelled as
        // the screen reads it.
        list.getChildAt(0).performClick();
        next = next(act, CourseWebAct.class);
        assertEquals("http://cdnpic.service.example/course/30003.html", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("IS_FREE_CORUSE", false));
        albums.getChildAt(0).performClick();
        assertEquals("2", next(act, LivePhotoAct.class).getStringExtra("mid"));
        // Each "more" link has its own target: the first opens LiveAct, the second opens
        // MyCourseAct with TYPE_COURSE 1.
        act.findViewById(R.id.frag_feedback_tv_free_more).performClick();
        next(act, LiveAct.class);
        act.findViewById(R.id.frag_class_tv_free_more).performClick();
        assertEquals(1, next(act, MyCourseAct.class).getIntExtra("TYPE_COURSE", 0));
        main.pause().stop().destroy();
    }

    /**
     * The teacher opens nothing before the catalogue arrives, nor when its assigned teachers match none; such a
     * catalogue still shows the schools and the free course.
     */
    @Test
    public void teacherOpensNothingWithoutATeacher() throws Exception {
        // Sets the catalogue's assigned teacher to 60009 before login, so the fragment loads a
        // catalogue whose teacher matches none.
        synchronized (backend) {
            backend.state().getAsJsonObject("course").getAsJsonObject("assign").addProperty("t", "60009");
        }
        logIn(SEED_UID);
        MainAct.currentTab = MainAct.TAB_COURSE;
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        MainAct act = main.get();
        // This tap happens before the service runs, with no catalogue loaded; the null checks at
        // the end cover it and the later tap together, because the queues are read only then.
        tap(act.findViewById(R.id.frag_course_btn_teacher));
        runStartedCourseServices();
        final ViewGroup list = act.findViewById(R.id.frag_course_lv_course);
        waitFor(() -> list.getChildCount() > 0);
        ViewPager schools = (ViewPager) ((ViewGroup) act.findViewById(R.id.frag_course_iv_campus)).getChildAt(0);
        assertEquals(2, schools.getAdapter().getCount());
        tap(act.findViewById(R.id.frag_course_iv_teacher));
        // Both queues are checked because a start may be recorded on the application or on the
        // activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(act).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    /**
     * Falls back to the activity's queue when the application's is empty; if both are empty,
     * getComponent throws a NullPointerException instead of an assertion message.
     */
    private static Intent next(Activity act, Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // the next tap comes after this one is done
        return next;
    }

    /** The system runs the course service that the presenter starts. */
    static void runStartedCourseServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue until it returns null, so every service queued so far is consumed. Only
        // CourseService intents are run, each with create then startCommand(0, 1) on its own
        // intent.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (CourseService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(CourseService.class, i).create().startCommand(0, 1);
            }
        }
    }
}
