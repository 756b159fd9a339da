/*
 * Robolectric tests of the user-info screen, driven against the test backend of JobTestBase.
 * fetchUser stores the seed user's profile first, and each test reads that profile off the screen.
 * Screens that UserInfoAct starts for a result are run by runForResult, which feeds each result
 * back so the host can update its fields. The first test also follows the save from the screen's
 * result, through SetUserInfoService, into the local repository and the backend's state.
 */
package com.teldebex.bigu.userinfo;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.avatar.AvatarAct;
import com.teldebex.bigu.nickname.NicknameAct;
import com.teldebex.bigu.picker.PickerAct;
import com.teldebex.bigu.service.MyUserInfoService;
import com.teldebex.bigu.service.SetUserInfoService;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActTest extends JobTestBase {
    /**
     * The Robolectric application, used as the Context for repository reads and to catch services
     * started through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The seed user logged in and fetched (105), as MyUserInfoService does when the main screen starts. */
    private void fetchUser() throws Exception {
        // The log-in has to come first so that the service fetches the seed user; that user's
        // nickname, gender, province and birthday are what the tests expect at the start.
        logIn(SEED_UID);
        Robolectric.buildService(MyUserInfoService.class).create().startCommand(0, 1);
        // Returns only once the repository holds the seed user, so UserInfoAct is built with a
        // stored profile to show.
        waitFor(() -> UserInfoRepository.getMyUserInfo(app, SEED_UID) != null);
    }

    /** Runs the screen the host started for a result: the user acts on it, and its result goes back to the host. */
    private static void runForResult(Activity host, Class<? extends Activity> type, Consumer<Activity> user) {
        // Fails at once if the host has started nothing or has started a different screen, so a
        // wrong tap is caught here and not later.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent gives it the same extras the host sent.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started).setup();
        user.accept(screen.get());
        // Hands the screen's result code and data to the host as the reply to that very intent,
        // after the user step has set them and before the screen is destroyed.
        shadowOf(host).receiveResult(started, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.pause().stop().destroy();
    }

    /** Picks the item at the position in PickerAct's list. */
    private static Consumer<Activity> pick(int position) {
        return picker -> {
            // Assumes PickerAct's root layout has its list as the second child; the item click
            // passes no view and uses the position as the id.
            ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            ((ListView) page.getChildAt(1)).performItemClick(null, position, position);
        };
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Gender and province come from the picker and the birthday from the date dialog; back saves the changed fields
     * (106), which the server keeps and the stored profile takes, and returns the merged profile.
     */
    @Test
    public void editedProfileIsSavedOnBack() throws Exception {
        fetchUser();
        ActivityController<UserInfoAct> controller = Robolectric.buildActivity(UserInfoAct.class).setup();
        UserInfoAct act = controller.get();
        assertEquals("男", text(act, R.id.userinfo_frag_tv_gender));
        assertEquals("浙江", text(act, R.id.userinfo_frag_tv_province));
        assertEquals("1980-05-01", text(act, R.id.userinfo_frag_tv_birthday));

        tap(act.findViewById(R.id.userinfo_frag_rl_gender));
        // Picker item 2 becomes "女" on screen, and the saved sex is "2".
        runForResult(act, PickerAct.class, pick(2));
        tap(act.findViewById(R.id.userinfo_frag_rl_province));
        // Picker item 9 becomes "江苏" on screen, and the saved location is "32".
        runForResult(act, PickerAct.class, pick(9));
        tap(act.findViewById(R.id.userinfo_frag_rl_birthday));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 6 is July, which is why the screen reads
        // "1985-07-15".
        dialog.updateDate(1985, 6, 15);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("女", text(act, R.id.userinfo_frag_tv_gender));
        assertEquals("江苏", text(act, R.id.userinfo_frag_tv_province));
        assertEquals("1985-07-15", text(act, R.id.userinfo_frag_tv_birthday));
        tap(act.findViewById(R.id.userinfofrag_rl_avatar));
        // The avatar screen is only checked for being started and is never run, so the profile
        // fields stay as they were.
        assertEquals(AvatarAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        tap(act.findViewById(R.id.back));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        MyUserInfo result = shadowOf(act).getResultIntent().getParcelableExtra("userinfo");
        // The nickname was not edited and keeps "清风"; the other three fields show the picked
        // values.
        assertEquals("清风 2 32 1985-07-15", result.getNick() + " " + result.getSex() + " " + result.getLoc() + " " + result.getBirth());
        Intent save = shadowOf(app).getNextStartedService();
        // The save request holds only the changed fields, so the nickname, left as it was, is null
        // here.
        assertNull(((MyUserInfo) save.getParcelableExtra("userinfo")).getNick());
        Robolectric.buildService(SetUserInfoService.class, save).create().startCommand(0, 1);
        // Waits on the location because it is one of the changed fields, which shows that the
        // service's write has arrived.
        waitFor(() -> "32".equals(UserInfoRepository.getMyUserInfo(app, SEED_UID).getLoc()));
        MyUserInfo stored = UserInfoRepository.getMyUserInfo(app, SEED_UID);
        assertEquals("2 1985-07-15", stored.getSex() + " " + stored.getBirth());
        synchronized (backend) {
            JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
            // The backend's first user record holds the merged profile, the nickname included, and
            // so matches the returned result.
            assertEquals("清风 2 32 1985-07-15", user.get("nick").getAsString() + " " + user.get("sex").getAsString() + " "
                    + user.get("loc").getAsString() + " " + user.get("birth").getAsString());
        }
        controller.pause().stop().destroy();
    }

    /**
     * The nickname screen starts with the current nickname and returns it without whitespace; an empty one keeps the
     * old nickname. The screen, once closed, is off the event bus.
     */
    @Test
    public void nicknameComesBackTrimmedAndEmptyKeepsTheOld() throws Exception {
        fetchUser();
        ActivityController<UserInfoAct> controller = Robolectric.buildActivity(UserInfoAct.class).setup();
        UserInfoAct act = controller.get();
        tap(act.findViewById(R.id.userinfo_frag_rl_nickname));
        runForResult(act, NicknameAct.class, nickname -> {
            EditText field = nickname.findViewById(R.id.nickname_frag_ed_nickname);
            assertEquals("清风", field.getText().toString());
            // The leading space, the space inside and the tab are all removed, so " 明 心\t" comes
            // back as "明心" and not just trimmed.
            field.setText(" 明 心\t");
            tap(nickname.findViewById(R.id.back));
        });
        assertEquals("明心", text(act, R.id.userinfo_frag_tv_nickname));
        tap(act.findViewById(R.id.userinfo_frag_rl_nickname));
        runForResult(act, NicknameAct.class, nickname -> {
            ((EditText) nickname.findViewById(R.id.nickname_frag_ed_nickname)).setText("  ");
            tap(nickname.findViewById(R.id.back));
        });
        assertEquals("明心", text(act, R.id.userinfo_frag_tv_nickname));
        // Fetched before destroy, because the fragment cannot be found through the activity
        // afterwards.
        Fragment screen = act.getFragmentManager().findFragmentById(R.id.framelayout_container);
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen)); // left, the screen takes no more relayed results
    }
}
