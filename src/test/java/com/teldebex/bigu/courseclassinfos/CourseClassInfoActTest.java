package com.teldebex.bigu.courseclassinfos;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.service.ConfigParamService;
import com.teldebex.bigu.service.CourseService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.helper.UserInfoRepository;

import com.google.gson.JsonArray;

import payapp.PaymentApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseClassInfoActTest extends JobTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These statics outlive the test, so the next test starts with no courses, no payment running
     * and unpaid answers.
     */
    @After
    public void resetStatics() {
        UIApp.myCourseIds = null;
        UIApp.isPaying = false;
        PaymentApp.setAnswerPaid(false);
    }

    /**
     * With the catalogue and the user's data fetched (as the main screen's services do), the class page shows its
     * header, teachers, classes with seats, the domain's texts and courses; sign-up opens the class popup; the phone
     * asks the server to call back and dials the hotline; words opens the talk page.
     */
    @Test
    public void classPageShowsTheDomainAndSignsUpCallsAndTalks() throws Exception {
        logIn(SEED_UID);
        run(CourseService.class);
        run(MyUserInfoService.class);
        run(ConfigParamService.class);
        // Hotline comes from the config, course ids from the catalogue, and the stored user from
        // the user's data; the page reads all three.
        waitFor(() -> AppPrefs.getInstance().getHotline() != null && UIApp.myCourseIds != null && UserInfoRepository.getMyUserInfo(app, SEED_UID) != null);

        ActivityController<CourseClassInfoAct> c = open("1");
        CourseClassInfoAct act = c.get();
        final ViewGroup classes = act.findViewById(R.id.ll_course_info_classes);
        waitFor(() -> classes.getChildCount() == 2);
        List<String> texts = Launcher.visibleTexts(act);
        // The class line joins dates, name and seats with tabs exactly as the page composes them.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("辟谷班", "授课地址：吴中区太湖路2号", "￥2980", "张老师", "授课老师",
                "李老师", "辅导老师", "2017.03.01-2017.03.07\t\t\t\t\t\t一期班\t\t\t\t\t\t剩余名额：18人", "班级简介",
                act.getResources().getStringArray(R.array.course_info_bg)[0], "辟谷入门", "辟谷进阶")));

        tap(act, R.id.btn_ccinfo_singup);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup select = popup.getContentView().findViewById(R.id.rg_courseinfo_select);
        assertEquals(2, select.getChildCount());
        // The first class is preselected.
        assertTrue(((RadioButton) select.getChildAt(0)).isChecked());
        popup.dismiss();

        // With CALL_PHONE granted, the tap dials directly with ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(act, R.id.tv_frag_cccontent_phone);
        // The server marks the user with "_call" when asked to call back. It is read under the
        // server's lock.
        waitFor(() -> { synchronized (backend) { return user().has("_call"); } });
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        tap(act, R.id.tv_frag_cccontent_words);
        // The talk page address is the constant followed by the user's id.
        assertEquals(com.xs.lib.core.a.AppConstants.GJT_PAGE_URL + SEED_UID, shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        c.pause().stop().destroy();
    }

    /**
     * Sign-up without the payment app installed orders the preselected class (506) and asks for the app; with it
     * installed (the test installs it) 507 hands the order to the payment app, which answers unpaid: the order stays
     * unpaid, the courses stay as they were and paying ends. Without a stored phone the phone button opens log-in.
     */
    @Test
    public void signUpOrdersButThePaymentStaysUnpaid() throws Exception {
        logIn(SEED_UID);
        run(CourseService.class);
        // A course time above zero marks the catalogue as fetched.
        waitFor(() -> AppPrefs.getInstance().getCourseTime() > 0);
        ActivityController<CourseClassInfoAct> c = open("1");
        CourseClassInfoAct act = c.get();
        final ViewGroup classes = act.findViewById(R.id.ll_course_info_classes);
        waitFor(() -> classes.getChildCount() == 2);

        // MyUserInfoService is not run here, so no phone is stored and the tap opens log-in.
        tap(act, R.id.tv_frag_cccontent_phone);
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        tap(act, R.id.btn_ccinfo_singup);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_classpay).performClick();
        assertTrue(UIApp.isPaying);
        // Down and up are both sent, as a real back press.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(act.isFinishing()); // back is blocked while paying
        // This toast ends paying, with no payment app installed.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UIApp.isPaying);
        // The waits below read this same array again, so it must be the server's own and not a
        // copy.
        JsonArray orders = backend.state().getAsJsonArray("orders");
        assertEquals(1, orders.size());
        // 40001 is the preselected class's order item.
        assertEquals("40001", orders.get(0).getAsJsonObject().get("iid").getAsString());

        // the user installs the payment app and comes back: the popup is closed; signs up again
        PackageInfo pay = new PackageInfo();
        pay.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(pay);
        // Pause and resume stand in for returning from the store; the popup must be closed then.
        c.pause().resume();
        assertFalse(popup.isShowing());
        tap(act, R.id.btn_ccinfo_singup);
        popup.getContentView().findViewById(R.id.btn_classpay).performClick();
        // The prepay id shows the order was handed to the payment app.
        waitFor(() -> { synchronized (backend) { return orders.size() == 2 && orders.get(1).getAsJsonObject().has("prepayid"); } });
        waitFor(() -> !UIApp.isPaying);
        assertFalse(orders.get(1).getAsJsonObject().get("paid").getAsBoolean());
        // An unpaid answer leaves the user's courses and the cached ids untouched.
        assertEquals("30001,30002", user().get("_courses").getAsString());
        assertNull(UIApp.myCourseIds);
        c.pause().stop().destroy();
    }

    /** Before the catalogue is fetched the page has no class: pay in the sign-up popup orders nothing. */
    @Test
    public void payWithoutAClassOrdersNothing() throws Exception {
        logIn(SEED_UID);
        ActivityController<CourseClassInfoAct> c = open("1");
        CourseClassInfoAct act = c.get();
        tap(act, R.id.btn_ccinfo_singup);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // No catalogue means no class to choose, so pay orders nothing.
        assertEquals(0, ((ViewGroup) popup.getContentView().findViewById(R.id.rg_courseinfo_select)).getChildCount());
        popup.getContentView().findViewById(R.id.btn_classpay).performClick();
        assertFalse(UIApp.isPaying);
        assertEquals(0, backend.state().getAsJsonArray("orders").size());
        c.pause().stop().destroy();
    }

    /**
     * A sign-up that the payment app answers paid reloads the user's courses and marks them bought on the page, also
     * after a garbage collection while the page is open.
     */
    @Test
    public void paidSignUpMarksTheUsersCourses() throws Exception {
        logIn(SEED_UID);
        run(CourseService.class);
        waitFor(() -> AppPrefs.getInstance().getCourseTime() > 0);
        ActivityController<CourseClassInfoAct> c = open("1");
        CourseClassInfoAct act = c.get();
        final ViewGroup courses = act.findViewById(R.id.lv_course);
        waitFor(() -> courses.getChildCount() == 2);
        // The marker is hidden while a course is not bought.
        assertEquals(View.GONE, courses.getChildAt(0).findViewById(R.id.tv_coursepic).getVisibility());

        PackageInfo pay = new PackageInfo();
        pay.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(pay);
        PaymentApp.setAnswerPaid(true);
        // The paid answer must still reach the open page after a collection.
        System.gc();
        tap(act, R.id.btn_ccinfo_singup);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_classpay).performClick();
        waitFor(() -> courses.getChildAt(0).findViewById(R.id.tv_coursepic).getVisibility() == View.VISIBLE
                && courses.getChildAt(1).findViewById(R.id.tv_coursepic).getVisibility() == View.VISIBLE);
        c.pause().stop().destroy();
    }

    /** Each of the other two domains shows its name, its own texts and schedule, and its class. */
    @Test
    public void eachDomainShowsItsOwnTextsAndClasses() throws Exception {
        logIn(SEED_UID);
        run(CourseService.class);
        waitFor(() -> AppPrefs.getInstance().getCourseTime() > 0);
        // Each row: domain id, name, intro array resource, schedule text, and a part of the class
        // name.
        String[][] domains = {{"2", "调息班", "course_info_txg", "每季度一次集中复习", "调息一期"}, {"3", "轻食班", "course_info_qsg", "结业后每周一次线上打卡", "轻食一期"}};
        for (String[] d : domains) {
            ActivityController<CourseClassInfoAct> c = open(d[0]);
            final ViewGroup classes = c.get().findViewById(R.id.ll_course_info_classes);
            waitFor(() -> classes.getChildCount() == 1);
            List<String> texts = Launcher.visibleTexts(c.get());
            // The array is found by name at run time. A missing name yields id 0, and
            // getStringArray then throws.
            String intro = app.getResources().getStringArray(app.getResources().getIdentifier(d[2], "array", app.getPackageName()))[0];
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(d[1], intro, d[3])));
            assertTrue(texts.toString(), ((TextView) classes.getChildAt(0).findViewById(R.id.tv_class_info_class)).getText().toString().contains(d[4]));
            c.pause().stop().destroy();
        }
    }

    private com.google.gson.JsonObject user() {
        for (com.google.gson.JsonElement u : backend.state().getAsJsonArray("users")) {
            if (SEED_UID.equals(u.getAsJsonObject().get("uid").getAsString())) return u.getAsJsonObject();
        }
        // Null when the seed user is absent.
        return null;
    }

    private ActivityController<CourseClassInfoAct> open(String domainId) {
        Intent i = new Intent(app, CourseClassInfoAct.class).putExtra("DOMAIN_ID", domainId);
        return Robolectric.buildActivity(CourseClassInfoAct.class, i).setup();
    }

    /** A tap after the previous one is done (the views ignore taps that follow too closely). */
    private static void tap(android.app.Activity act, int id) {
        // Runs the main looper's pending work so the previous tap has finished.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        act.findViewById(id).performClick();
    }

    private void run(Class<? extends android.app.Service> type) {
        // Flags 0, start id 1: a single start, as the main screen does.
        Robolectric.buildService(type, new Intent(app, type)).create().startCommand(0, 1);
    }
}
