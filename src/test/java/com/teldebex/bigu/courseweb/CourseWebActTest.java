/*
 * Drives the course page activity under Robolectric with the same intent a course list builds, and
 * checks what each button starts. The open helper runs the activity up to resumed, and tap drains
 * the main looper before each click. The one test walks one controller through look-course, share
 * and phone, then reopens the page as a bought course and again with an empty url. The two phone
 * taps depend on order: the first runs before the profile and config services have stored the user
 * record and hotline, the second after both and with call permission granted.
 */
package com.teldebex.bigu.courseweb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.courseclassinfos.CourseClassInfoAct;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.mycoursewareviewer.MyCourseWareViewerAct;
import com.teldebex.bigu.service.ConfigParamService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.helper.UserInfoRepository;

import org.junit.After;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseWebActTest extends JobTestBase {
    /**
     * Handed in as "url"; the web view must load exactly this string and the share text must end
     * with it.
     */
    private static final String URL = "http://cdnpic.service.example/course/30001.html";
    /**
     * Passed as "cwurl"; for a bought course it must reach the viewer's intent unchanged.
     */
    private static final String CWURL = "http://cdnpic.service.example/course/pcw/30001/cw.zip";
    /**
     * Context used to build the service intents and to grant permissions on the shadow
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        // myCourseIds is static, so a list filled during one test would stay set for the next test
        // in the same JVM without this reset.
        UIApp.myCourseIds = null;
    }

    /**
     * A course page, opened from a course list: the page loads; for a course not bought "look course" shows the pay
     * tip whose confirm opens the class page; share offers the link; the phone opens log-in with no phone stored,
     * else asks the server to call back and dials the hotline; for a bought course "look course" opens the viewer.
     */
    @Test
    public void coursePageLoadsAndLooksCallsAndShares() throws Exception {
        // The phone path later reads this user's stored record by SEED_UID.
        logIn(SEED_UID);
        ActivityController<CourseWebAct> c = open(URL, false);
        Activity act = c.get();
        WebView web = act.findViewById(R.id.frag_courseweb_webview);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("课程内容", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

        // With isMyCourse false, look course must show the pay tip dialog rather than open the
        // viewer.
        tap(act, R.id.btn_courseweb_lookcourse);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("您还没有报名辟谷课程，报名辟谷班后即可查看全部内容",
                ((TextView) tip.findViewById(R.id.tv_paycoursetip_content)).getText().toString());
        tip.findViewById(R.id.btn_sure).performClick();
        // getNextStartedActivity takes intents off the shadow's queue, so each check sees the
        // start caused by the click just before it.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CourseClassInfoAct.class.getName(), next.getComponent().getClassName());
        // The page's DOMAIN_ID "1" must be passed on to the class page.
        assertEquals("1", next.getStringExtra("DOMAIN_ID"));

        tap(act, R.id.btn_share);
        // Share starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL));

        tap(act, R.id.tv_frag_courseweb_phone);
        // No phone is stored yet, so this tap goes to the log-in screen.
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Starts both services directly, with no flags and start id 1, so the user info and
        // hotline get fetched into local storage.
        Robolectric.buildService(MyUserInfoService.class, new Intent(app, MyUserInfoService.class)).create().startCommand(0, 1);
        Robolectric.buildService(ConfigParamService.class, new Intent(app, ConfigParamService.class)).create().startCommand(0, 1);
        // Polls until both results are stored; the second phone tap needs them.
        waitFor(() -> AppPrefs.getInstance().getHotline() != null && UserInfoRepository.getMyUserInfo(app, SEED_UID) != null);
        // Granted before the second tap, which is expected to start a dial.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(act, R.id.tv_frag_courseweb_phone);
        // The dial intent carries the stored hotline as a tel: URI.
        assertEquals("tel:4000000000", shadowOf(act).getNextStartedActivity().getDataString());
        // The callback request shows up on the backend: its first user gains a "_call" entry. The
        // state is read under the backend's lock.
        waitFor(() -> { synchronized (backend) { return backend.state().getAsJsonArray("users").get(0).getAsJsonObject().has("_call"); } });
        // Ends this activity's lifecycle so the next open starts from a new one.
        c.pause().stop().destroy();

        // mine true marks the course as bought.
        c = open(URL, true);
        tap(c.get(), R.id.btn_courseweb_lookcourse);
        next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MyCourseWareViewerAct.class.getName(), next.getComponent().getClassName());
        assertEquals(CWURL, next.getStringExtra("cwurl"));
        c.pause().stop().destroy();

        // An empty url is refused with a toast instead of being loaded.
        c = open("", true);
        assertEquals("信息有误", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    /** The page as a course list's row opens it. */
    private ActivityController<CourseWebAct> open(String url, boolean mine) {
        // iid and title carry the same text, and the title bar is checked against it.
        Intent i = new Intent(app, CourseWebAct.class).putExtra("iid", "课程内容").putExtra("title", "课程内容")
                .putExtra("url", url).putExtra("imageurl", "辟谷入门").putExtra("cwurl", CWURL)
                .putExtra("isMyCourse", mine).putExtra("IS_FREE_CORUSE", false).putExtra("DOMAIN_ID", "1").putExtra("desc", "");
        // setup() runs create, start, post-create, resume and visible, so the page has started
        // loading when this returns.
        return Robolectric.buildActivity(CourseWebAct.class, i).setup();
    }

    private static void tap(Activity act, int id) {
        // Runs the main-thread work already posted, so anything set up asynchronously is in place
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(id).performClick();
    }
}
