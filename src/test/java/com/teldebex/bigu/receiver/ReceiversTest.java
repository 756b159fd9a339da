/*
 * Exercises the push broadcast receivers through the application. push builds a JPush-style intent
 * for the app's own package with a fixed notification id, fixed alert text and a JSON extra. Each
 * test sends such a broadcast, idles the main looper and then inspects what was started or shown.
 * One test follows the registration id into UIApp, AppPrefs and the backend's user record. The
 * others follow a received notice into the inbox service and the main screen's tip dialog, and,
 * when the notice is opened, into a relaunch of the main screen. tearDown clears the static
 * UIApp.registrationId so no id carries into later tests.
 */
package com.teldebex.bigu.receiver;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.service.NotificationService;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.NotificationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.daoyibigu.R;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends JobTestBase {

    private Application app;

    @Before
    public void setUp() {
        // Fetched fresh in setUp for each test; push and the broadcasts use it.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        UIApp.registrationId = null;
    }

    /** The push service hands a new install its id: it is kept and bound to the signed-in user once. */
    @Test
    public void registrationIdIsStoredAndBound() throws Exception {
        logIn(SEED_UID);
        String id = JPushInterface.getRegistrationID(app);
        // Runs the work queued on the main looper so the id has reached UIApp and AppPrefs before
        // the asserts read them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(id, UIApp.registrationId);
        assertEquals(id, AppPrefs.getInstance().getRegistrationId());
        // Binding the id on the backend completes later, so it is waited for instead of asserted
        // at once.
        waitFor(() -> AppPrefs.getInstance().isBindRid());
        // The backend's users are read under its lock, the same lock the test helpers take when
        // they change the state.
        synchronized (backend) {
            assertEquals(id, rid());
        }
    }

    /**
     * A pushed notice is stored, handed to the inbox service, and shown by the main screen as a tip once; opening the
     * notification brings the main screen up.
     */
    @Test
    public void receivedNotificationIsShownAndOpensTheMainScreen() throws Exception {
        // nt 2 and at 1 with no a field make a plain text notice; the web case below uses nt 1 and
        // at 3 with an a field.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"nid\":\"n1\",\"nt\":2,\"at\":1}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The received notice must start NotificationService with the parsed bean under
        // notificationbean, whose nid is n1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals("n1", ((NotificationBean) service.getParcelableExtra("notificationbean")).nid);

        // The main screen is built only after the broadcast. It must then show exactly one dialog
        // holding the alert text and leave the stored broadcast string empty, so the tip is not
        // shown a second time.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("课程开课啦", ((TextView) dialog.findViewById(R.id.tv_notificationtip_content)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("", AppPrefs.getInstance().getBroadcast());
        assertTrue(AppPrefs.getInstance().isForeground());
        // one back press (the exit prompt) and a volume key leave the main screen in front
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        // Opening the same notice must start MainAct again with IS_FOREGROUND true and the bean
        // under BEAN_NOTIFICATION.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"nid\":\"n1\",\"nt\":2,\"at\":1}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("IS_FOREGROUND", false));
        assertEquals("n1", ((NotificationBean) opened.getParcelableExtra("BEAN_NOTIFICATION")).nid);
        main.pause().stop().destroy();
    }

    /** A notice that carries a web address is shown as that page. */
    @Test
    public void webNotificationShowsItsPage() throws Exception {
        // The a field carries the page address; the dialog's WebView must be visible and must have
        // loaded exactly that address.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"nid\":\"n2\",\"nt\":1,\"at\":3,\"a\":\"http://cdnpic.service.example/info/100001.html\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_dialog);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://cdnpic.service.example/info/100001.html", shadowOf(web).getLastLoadedUrl());
        main.pause().stop().destroy();
    }

    /**
     * setPackage limits delivery to this app's receivers. The notification id 7 and the alert text
     * are fixed, and extra is the JSON string the receiver turns into a notification bean.
     */
    private Intent push(String action, String extra) {
        Intent i = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        i.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        i.putExtra(JPushInterface.EXTRA_ALERT, "课程开课啦");
        i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        return i;
    }

    /**
     * Scans the backend's users for SEED_UID and returns its _rid as a string, or null if the user
     * is absent; its only caller holds the backend lock.
     */
    private String rid() {
        for (com.google.gson.JsonElement u : backend.state().getAsJsonArray("users")) {
            if (SEED_UID.equals(u.getAsJsonObject().get("uid").getAsString())) {
                return u.getAsJsonObject().get("_rid").getAsString();
            }
        }
        return null;
    }
}
