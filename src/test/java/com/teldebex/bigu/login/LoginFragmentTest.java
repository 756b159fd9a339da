/*
 * Runs the SMS login screen end to end against the stub backend. The before hook turns each test
 * into a first-run install, with FIRST_UID stored locally and the static code throttle reset. The
 * logIn helper types a phone, asks for a code, reads the code the stub recorded for that phone,
 * submits it and waits for the screen to finish. The tests then check prefs, the local repository,
 * the started services and the stub's user records. The entry point changes the outcome: from the
 * splash, success starts MainAct; from the main screen, it returns the user as a result.
 */
package com.teldebex.bigu.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.service.ConfigParamService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.teldebex.bigu.service.OnlineService;
import com.teldebex.bigu.webviewfactory.WebViewFactoryAct;
import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.daoyibigu.R;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest extends JobTestBase {

    /** A first-run user (splash and goals done) who has no phone on the server yet. */
    private static final String FIRST_UID = "10000002";
    /**
     * The stub has no user with this phone, so logging in attaches it to FIRST_UID.
     */
    private static final String NEW_PHONE = "13912345678";
    /** The phone of the seed user SEED_UID. */
    private static final String SEED_PHONE = "13800000001";

    @Before
    public void firstRunUser() throws Exception {
        // the 2-minute throttle of the code button is static; each test is a new install
        Field last = LoginFragment.class.getDeclaredField("lastCodeSentTime");
        last.setAccessible(true);
        last.set(null, 0L);
        // This uid is the one the tests expect to be kept after a new-phone login and replaced
        // after a seed-phone login.
        AppPrefs.getInstance().setUid(FIRST_UID);
        MyUserInfo info = new MyUserInfo();
        info.setUid(FIRST_UID);
        // Gives the repository a record for FIRST_UID; the seed-phone login is checked to remove
        // it.
        UserInfoRepository.saveMyUserInfo(RuntimeEnvironment.getApplication(), info);
    }

    /**
     * From the guide: the SMS code the server sent logs the user in with the device's push id; the login is stored,
     * the profile refresh starts and the main screen opens.
     */
    @Test
    public void logInFromTheGuideOpensTheMainScreen() throws Exception {
        // LOGIN_FROM_SPLASH makes the screen hide its back button and start MainAct on success.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginAct.class).putExtra("IN_LOGIN", LoginAct.LOGIN_FROM_SPLASH);
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class, start).setup();
        final Activity act = login.get();
        assertEquals(View.INVISIBLE, act.findViewById(R.id.back).getVisibility());

        logIn(act, NEW_PHONE);

        assertEquals(act.getString(R.string.t), ShadowToast.getTextOfLatestToast());
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FIRST_UID, AppPrefs.getInstance().getUid());
        String loginId = AppPrefs.getInstance().getLoginId();
        // A successful login stores a non-empty login id.
        assertFalse(loginId == null || loginId.isEmpty());
        assertEquals(NEW_PHONE, UserInfoRepository.getMyUserInfo(act.getApplication(), FIRST_UID).getPhone());
        // Exactly these two services start, in this order; startedServices drains the queue.
        assertEquals(names(OnlineService.class, MyUserInfoService.class), startedServices());
        synchronized (backend) {
            JsonObject user = user(FIRST_UID);
            assertEquals(NEW_PHONE, user.get("phone").getAsString());
            // The stub saves the device's push registration id on the user as "_rid".
            assertEquals(JPushInterface.getRegistrationID(act.getApplication()), user.get("_rid").getAsString());
        }
        login.pause().stop().destroy();
    }

    /**
     * From the main screen, where the talk widget is hidden: logging in with the phone of another account switches to
     * it, hands the user back and the main screen shows the talk widget with the user's page, as login says.
     */
    @Test
    public void logInFromTheMainScreenReturnsTheUserAndShowsTheTalkWidget() throws Exception {
        // With isLoad false, MainAct does not attach the talk web view, so fl_web starts GONE.
        UIApp.talkWeb.isLoad = false;
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        View flWeb = main.get().findViewById(R.id.fl_web);
        assertEquals(View.GONE, flWeb.getVisibility());
        // No phone is stored for FIRST_UID, so login() returns false and starts the login screen;
        // that intent is reused below.
        assertFalse(main.get().login());
        Intent start = shadowOf(main.get()).getNextStartedActivity();
        // Paused and stopped but not destroyed, so it can be restarted once login returns.
        main.pause().stop();
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class, start).setup();
        Activity act = login.get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.back).getVisibility());

        // SEED_PHONE belongs to another account, SEED_UID.
        logIn(act, SEED_PHONE);

        // The user comes back as a RESULT_OK intent carrying "userinfo"; the stored uid switches
        // and FIRST_UID's local record is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        MyUserInfo user = shadowOf(act).getResultIntent().getParcelableExtra("userinfo");
        assertEquals(SEED_UID, user.getUid());
        assertEquals(SEED_UID, AppPrefs.getInstance().getUid());
        assertNull(UserInfoRepository.getMyUserInfo(act.getApplication(), FIRST_UID));
        login.pause().stop().destroy();
        // Restart and resume run the main screen's visible-state code again, which now attaches
        // the talk widget.
        main.restart().resume();
        assertEquals(View.VISIBLE, flWeb.getVisibility());
        assertEquals(flWeb, UIApp.talkWeb.getParent());
        // The loaded page is the constant base URL followed directly by SEED_UID.
        assertEquals(AppConstants.GJT_PAGE_URL + SEED_UID, shadowOf((WebView) UIApp.talkWeb).getLastLoadedUrl());
        main.pause().stop().destroy();
    }

    /** A wrong phone, a short code and a code the server did not send each show their own message. */
    @Test
    public void badInputShowsItsMessage() throws Exception {
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        final Activity act = login.get();
        final View codeButton = act.findViewById(R.id.login_code_btn);
        final View loginButton = act.findViewById(R.id.login_login_btn);

        // Seven digits fail the local 11-digit rule, so the request is refused on the spot and the
        // button stays enabled.
        type(act, R.id.login_phone, "1391234");
        click(codeButton);
        assertEquals("电话号码输入错误，手机号长度11位，且必须以13、14、15、18或17开始。", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        type(act, R.id.login_phone, NEW_PHONE);
        // "12" fails the local four-digit check, so nothing is sent.
        type(act, R.id.login_code_ed, "12");
        click(loginButton);
        assertEquals("验证码错误，验证码为4位数字。", ShadowToast.getTextOfLatestToast());
        assertTrue(loginButton.isEnabled());

        // Four digits pass the local check, but the stub sent no code to this phone; its refusal
        // arrives asynchronously, hence waitFor.
        type(act, R.id.login_code_ed, "1234");
        click(loginButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loginButton.isEnabled());
        // A failed login stores no login id and leaves the screen open.
        assertNull(AppPrefs.getInstance().getLoginId());
        assertFalse(act.isFinishing());
        login.pause().stop().destroy();
    }

    /**
     * Back on the screen within two minutes of asking for a code: the code button says to wait and stays usable, and
     * the code sent before logs the phone in.
     */
    @Test
    public void reopenedScreenLogsInWithTheCodeSentBefore() throws Exception {
        ActivityController<LoginAct> first = Robolectric.buildActivity(LoginAct.class).setup();
        final Activity firstAct = first.get();
        type(firstAct, R.id.login_phone, NEW_PHONE);
        click(firstAct.findViewById(R.id.login_code_btn));
        // The R.string.n toast shows the code request went through.
        waitFor(() -> firstAct.getString(R.string.n).equals(ShadowToast.getTextOfLatestToast()));
        // Leaves the screen; lastCodeSentTime is static and outlives this activity.
        click(firstAct.findViewById(R.id.back));
        first.pause().stop().destroy();

        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        final Activity act = login.get();
        View codeButton = act.findViewById(R.id.login_code_btn);
        type(act, R.id.login_phone, NEW_PHONE);
        click(codeButton);
        // A second request within two minutes is refused locally, but the button is not disabled.
        assertEquals("获取验证码时间必须间隔2分钟", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        // The stub still accepts the code it sent for the first screen.
        type(act, R.id.login_code_ed, backend.smsCode(NEW_PHONE));
        click(act.findViewById(R.id.login_login_btn));
        waitFor(() -> act.isFinishing());
        assertEquals(NEW_PHONE, UserInfoRepository.getMyUserInfo(act.getApplication(), FIRST_UID).getPhone());
        login.pause().stop().destroy();
    }

    /** The terms link opens the page whose address the config service fetched. */
    @Test
    public void termsLinkLoadsTheConfiguredPage() throws Exception {
        // Started without an intent, with no flags and start id 1.
        Robolectric.buildService(ConfigParamService.class).create().startCommand(0, 1);
        // Waits until the registration terms address has been fetched and stored.
        waitFor(() -> AppPrefs.getInstance().getReadmeReg() != null);
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();

        click(login.get().findViewById(R.id.login_protocol_tv));

        Intent next = shadowOf(login.get()).getNextStartedActivity();
        // Feeds the started intent to WebViewFactoryAct to see which page it loads.
        ActivityController<WebViewFactoryAct> page = Robolectric.buildActivity(WebViewFactoryAct.class, next).setup();
        List<View> webs = new ArrayList<>();
        // Finds web views by type, walking the whole window tree.
        collectWebViews(page.get().getWindow().getDecorView(), webs);
        // The first web view found, depth-first, is the one checked.
        assertEquals("http://cdnpic.service.example/readme/reg.html", shadowOf((WebView) webs.get(0)).getLastLoadedUrl());
        page.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    /** Enters the phone, asks for a code, enters the code the server sent and logs in. */
    private void logIn(final Activity act, String phone) throws Exception {
        type(act, R.id.login_phone, phone);
        click(act.findViewById(R.id.login_code_btn));
        // Waits for the code-sent toast before reading the stub's code, so a code exists when it
        // is read.
        waitFor(() -> act.getString(R.string.n).equals(ShadowToast.getTextOfLatestToast()));
        type(act, R.id.login_code_ed, backend.smsCode(phone));
        click(act.findViewById(R.id.login_login_btn));
        // Finishing marks success on both entry paths, whether MainAct was started or a result was
        // returned.
        waitFor(() -> act.isFinishing());
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static List<String> startedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop empties the queue and
        // a second call finds nothing.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static List<String> names(Class<?>... types) {
        List<String> names = new ArrayList<>();
        for (Class<?> t : types) {
            names.add(t.getName());
        }
        return names;
    }

    private static void collectWebViews(View view, List<View> found) {
        // Recursion stops at a web view; its children are not searched.
        if (view instanceof WebView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Linear search of the stub's users by uid; callers hold the backend lock while reading.
     */
    private JsonObject user(String uid) {
        for (JsonElement u : backend.state().getAsJsonArray("users")) {
            if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        // Null when no stub user has this uid.
        return null;
    }
}
