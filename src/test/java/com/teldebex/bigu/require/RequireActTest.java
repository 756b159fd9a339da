/*
 * Checks the goal-picking screen that comes before the main screen. tap finds a goal cell by its
 * label and clicks the label's parent, and the start button sends the checked goals to the
 * backend. The first test toggles goals and then expects the backend user's _req, the locally
 * stored profile, the talkWeb load flag and a started main screen. The second test uses a uid the
 * backend does not know and expects the failure toast, with the screen still open and the button
 * enabled again.
 */
package com.teldebex.bigu.require;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.MainAct;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.helper.UserInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequireActTest extends JobTestBase {

    /** The goals the user leaves checked go to the server, and the main screen opens. */
    @Test
    public void checkedGoalsAreSubmittedAndTheMainScreenOpens() throws Exception {
        AppPrefs.getInstance().setUid("10000002");
        // Cleared first, so the later assert shows that the successful submit set it.
        UIApp.talkWeb.isLoad = false;
        ActivityController<RequireAct> require = Robolectric.buildActivity(RequireAct.class).setup();
        final Activity act = require.get();

        // Each tap toggles a cell. 减重塑形 goes from checked to unchecked and the other two become
        // checked, which the backend then records as 3,4.
        tap(act, "减重塑形"); // checked by default
        tap(act, "改善睡眠");
        tap(act, "修身养性");
        act.findViewById(R.id.reqfrag_btn_start).performClick();

        // The screen finishes itself only after a successful reply, so finishing marks that the
        // submit is done.
        waitFor(() -> act.isFinishing());
        synchronized (backend) {
            assertEquals("3,4", user("10000002").get("_req").getAsString());
        }
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // After the submit, the profile for this uid must also be stored locally.
        assertNotNull(UserInfoRepository.getMyUserInfo(act.getApplication(), "10000002"));
        assertTrue(UIApp.talkWeb.isLoad);
        require.pause().stop().destroy();
    }

    /** A submit the server refuses (a user it does not know) says so and lets the user try again. */
    @Test
    public void failedSubmitShowsItsMessageAndEnablesTheButton() throws Exception {
        AppPrefs.getInstance().setUid("99999999");
        ActivityController<RequireAct> require = Robolectric.buildActivity(RequireAct.class).setup();
        final Activity act = require.get();
        final View start = act.findViewById(R.id.reqfrag_btn_start);

        start.performClick();
        // The button is disabled as soon as the click submits and is enabled again only when the
        // reply comes back.
        assertFalse(start.isEnabled());
        waitFor(() -> start.isEnabled());

        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        require.pause().stop().destroy();
    }

    /**
     * Returns the first backend user whose uid matches, or null; the caller holds the backend
     * lock.
     */
    private JsonObject user(String uid) {
        for (JsonElement u : backend.state().getAsJsonArray("users")) {
            if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the goal cell that shows the name. */
    private static void tap(Activity act, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the name, ignoring case, and the first
        // match is used, so a label that is also part of another label may pick the wrong cell.
        act.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // Lets the toggle queued by the click run before the next tap or the submit.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
