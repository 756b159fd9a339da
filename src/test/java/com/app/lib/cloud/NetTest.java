/*
 * Checks how Net tracks the network, using JobTestBase's fresh Backend and settings. Connectivity
 * changes are made on Robolectric's ConnectivityManager shadow and announced with a
 * CONNECTIVITY_ACTION broadcast. Running the main looper delivers the broadcast, and then
 * Net.networkOk and Net.networkType are checked. While offline, SetUserInfoService is started with
 * a new nick and must show the R.string.al toast and stop itself. After the network comes back,
 * the server's first user still has its old nick, so the offline change never reached it.
 */
package com.app.lib.cloud;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.service.SetUserInfoService;
import com.xs.lib.db.entity.MyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetTest extends JobTestBase {

    /**
     * The app reads the network at start and follows its changes; a request sent while offline fails at once without
     * reaching the server.
     */
    @Test
    public void networkStateIsTrackedAndOfflineRequestsFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            assertTrue(Net.networkOk);
            assertEquals(Net.TYPE_MOBILE, Net.networkType); // the stand-in device's mobile network

            // A null active network is how the shadow reports having no connection.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast is delivered on the main looper. Without this idle, networkOk would
            // still hold its old value.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(Net.networkOk);
            logIn(SEED_UID);
            MyUserInfo info = new MyUserInfo();
            info.setNick("明月");
            ServiceController<SetUserInfoService> service = Robolectric.buildService(SetUserInfoService.class,
                    new Intent(app, SetUserInfoService.class).putExtra("userinfo", info)).create().startCommand(0, 1);
            // The service's reply to being offline, a toast and stopping itself, only takes effect
            // once the main looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.al), ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();

            // A connected Wi-Fi network with roaming false; the broadcast below makes Net read it.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Net.networkOk);
            assertEquals(Net.TYPE_WIFI, Net.networkType);
            // The Backend's state is read while holding the backend's monitor. The first user's
            // nick is still the one the server started with, not the nick sent while offline.
            synchronized (backend) {
                assertEquals("清风", backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("nick").getAsString());
            }
        } finally {
            // networkOk is a static shared by every test in the process. Resetting it in finally
            // keeps a failed assertion from leaving later tests offline.
            Net.networkOk = true;
        }
    }
}
