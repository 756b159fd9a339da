/*
 * Runs the app's background services one at a time against the test backend. Each test checks what
 * a service leaves in AppPrefs, the local repositories, UIApp statics, EventBus and the backend's
 * JSON state. start builds, creates and starts a service with the given intent and keeps its
 * controller so tearDown can destroy it. The test instance registers on the default EventBus in
 * setUp and collects every CourseListMessage and PageMessage into posted, which several waits
 * depend on. UIApp.myCourseIds and the sticky events are cleared around each test because they are
 * static.
 */
package com.teldebex.bigu.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.receiver.AlarmScheduler;
import com.xs.lib.core.b.ChangeMessage;
import com.xs.lib.core.b.CourseListMessage;
import com.xs.lib.core.b.PageMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.Mark;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.CourseRepository;
import com.xs.lib.db.helper.MarkHelper;
import com.xs.lib.db.helper.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends JobTestBase {

    private Application app;
    /**
     * Filled by the two subscriber methods; tests wait for it to become non-empty and read its
     * first entry.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Each controller that start creates, destroyed in order in tearDown.
     */
    private final List<ServiceController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UIApp.myCourseIds = null;
        // EventBus accepts the registration because the two on methods are annotated with
        // @Subscribe.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        for (ServiceController<?> c : started) {
            c.destroy();
        }
        EventBus.getDefault().unregister(this);
        // The profile test waits for a sticky ChangeMessage; removing sticky events keeps an old
        // one from satisfying a later test's wait.
        EventBus.getDefault().removeAllStickyEvents();
        UIApp.myCourseIds = null;
    }

    @Subscribe
    public void on(CourseListMessage m) {
        posted.add(m);
    }

    @Subscribe
    public void on(PageMessage m) {
        posted.add(m);
    }

    /** Each launch's config fetch keeps the hosts and the hotline, and the service ends; the splash picture is preloaded. */
    @Test
    public void configIsStored() throws Exception {
        String sp = "http://cdnpic.service.example/img/sp.jpg";
        Picasso picasso = Picasso.with(app);
        // Drops any cached copy of the picture, so a later cache hit can only come from the
        // service's preload.
        picasso.invalidate(sp);
        picasso.pauseTag("probe"); // a probe only looks in the memory cache
        try {
            Service s = start(ConfigParamService.class, new Intent()).get();
            // The service stops itself after fetching and storing the config, so the asserts that
            // follow read settled values.
            waitFor(() -> shadowOf(s).isStoppedBySelf());
            assertEquals("http://cdnpic.service.example/course/", AppPrefs.getInstance().getConfigParam().getRes_course());
            assertEquals(sp, AppPrefs.getInstance().getConfigParam().getSp());
            // Each poll uses a new ImageView. Its request stays held under the paused tag, so the
            // drawable is set only when the memory cache already holds the picture.
            waitFor(() -> {
                ImageView probe = new ImageView(app);
                picasso.load(sp).tag("probe").into(probe);
                return probe.getDrawable() != null;
            });
        } finally {
            // Picasso.with returns a shared instance, so the probes are cancelled and the tag is
            // unpaused for whatever uses it next.
            picasso.cancelTag("probe");
            picasso.resumeTag("probe");
        }
    }

    /** The catalogue sync stores the courses and the server's list times, then hands the catalogue on. */
    @Test
    public void catalogueIsSynced() throws Exception {
        // The service stores the 3 courses and posts a CourseListMessage for category 1 whose list
        // holds the same 3.
        start(CourseService.class, new Intent());
        waitFor(() -> !posted.isEmpty());
        CourseListMessage m = (CourseListMessage) posted.get(0);
        assertEquals(1, m.categoryId);
        assertEquals(3, CourseRepository.getCourses(app).size());
        assertEquals(3, m.result.cl.size());
        // courseListTime must equal the server's value, while the course time is only checked to
        // have been set.
        assertEquals("2017-01-01 00:00:00", AppPrefs.getInstance().getCourseTimes().courseListTime);
        assertTrue(AppPrefs.getInstance().getCourseTime() > 0);
    }

    /** The profile refresh stores my profile, my course ids and my collections. */
    @Test
    public void myProfileCoursesAndMarksAreRefreshed() throws Exception {
        logIn(SEED_UID);
        start(MyUserInfoService.class, new Intent());
        // The course ids, the marks and the sticky ChangeMessage arrive separately, so the wait
        // requires all three.
        waitFor(() -> UIApp.myCourseIds != null && !MarkHelper.getAllMarks(app).isEmpty()
                && EventBus.getDefault().getStickyEvent(ChangeMessage.class) != null);
        assertEquals("清风", UserInfoRepository.getMyUserInfo(app, SEED_UID).getNick());
        assertArrayEquals(new String[]{"30001", "30002"}, UIApp.myCourseIds);
        List<Mark> marks = MarkHelper.getAllMarks(app);
        assertEquals(100002L, marks.get(0).getIid());
    }

    /** A song played to the end is counted by the server. */
    @Test
    public void finishedSongIsReported() throws Exception {
        logIn(SEED_UID);
        // mid names the song to report; once the service stops itself, the backend must count 1
        // play for song 70001.
        Service s = start(MusicReportService.class, new Intent().putExtra("mid", "70001")).get();
        waitFor(() -> shadowOf(s).isStoppedBySelf());
        synchronized (backend) {
            assertEquals(1, find(backend.state().getAsJsonObject("course").getAsJsonArray("ml"), "mid", "70001")
                    .get("_plays").getAsInt());
        }
    }

    /**
     * Going online tells the server and moves the daily alarm to a random time of tomorrow between 05:00 and 23:00;
     * the alarm asks to go offline, which is sent only when no heartbeat came today, and sets the next alarm.
     */
    @Test
    public void onlineStateAndDailyAlarm() throws Exception {
        logIn(SEED_UID);
        // ManagerService with online 1 starts OnlineService. Robolectric only records that start,
        // so the test runs OnlineService itself with the recorded intent.
        start(ManagerService.class, new Intent().putExtra("online", "1"));
        Intent online = shadowOf(app).getNextStartedService();
        assertEquals(OnlineService.class.getName(), online.getComponent().getClassName());
        start(OnlineService.class, online);
        // A stored online time marks that OnlineService has finished; the backend user's _online
        // must then read 1.
        waitFor(() -> AppPrefs.getInstance().getOnlineTime() > 0);
        synchronized (backend) {
            assertEquals("1", find(backend.state().getAsJsonArray("users"), "uid", SEED_UID).get("_online").getAsString());
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The day comes from Calendar, so the alarm must fall on tomorrow's date. The hour check
        // then accepts 5 to 22: a trigger tomorrow at 22:59 passes, one at 23:00 fails.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 5 && at.get(Calendar.HOUR_OF_DAY) < 23);

        AlarmManager am = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        // The same request code and action produce a PendingIntent that matches the scheduled one,
        // so this clears the alarm. Any alarm seen afterwards must therefore have been set by the
        // broadcast below.
        am.cancel(PendingIntent.getBroadcast(app, AlarmScheduler.REQUEST_CODE, new Intent(AlarmScheduler.ACTION_ALARM_TIMEOUT), 0));
        assertNull(alarms.getNextScheduledAlarm());
        // Sends the alarm's broadcast by hand. The receiver must start ManagerService with online
        // 0 and schedule the next alarm.
        app.sendBroadcast(new Intent(AlarmScheduler.ACTION_ALARM_TIMEOUT));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent offline = shadowOf(app).getNextStartedService();
        assertEquals(ManagerService.class.getName(), offline.getComponent().getClassName());
        assertEquals("0", offline.getStringExtra("online"));
        assertTrue(alarms.getNextScheduledAlarm() != null);
        // Here the offline request starts nothing. The same intent below does start a service once
        // the heartbeat has been moved back.
        start(ManagerService.class, offline);
        assertNull(shadowOf(app).getNextStartedService());

        // 2 * 86400000 ms is two days, so the heartbeat is no longer today and the request goes
        // through with online 0.
        AppPrefs.getInstance().setHeartbeatTime(System.currentTimeMillis() - 2 * 86400000L);
        start(ManagerService.class, offline);
        assertEquals("0", shadowOf(app).getNextStartedService().getStringExtra("online"));
        // With an empty uid the same offline request again starts nothing.
        AppPrefs.getInstance().setUid("");
        start(ManagerService.class, offline);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A profile change is sent, kept on the server and merged into the stored profile. */
    @Test
    public void profileChangeIsSentAndMerged() throws Exception {
        logIn(SEED_UID);
        // A stored profile with the old nick is saved first, so the change has a record to be
        // merged into.
        MyUserInfo stored = new MyUserInfo();
        stored.setUid(SEED_UID);
        stored.setNick("清风");
        UserInfoRepository.saveMyUserInfo(app, stored);
        // The change carries only a nick. On success the service posts PageMessage page 1, and
        // both the local profile and the backend user get the new nick.
        start(SetUserInfoService.class, new Intent().putExtra("userinfo", nick("明月")));
        waitFor(() -> !posted.isEmpty());
        assertEquals(1, ((PageMessage) posted.get(0)).page);
        assertEquals("明月", UserInfoRepository.getMyUserInfo(app, SEED_UID).getNick());
        synchronized (backend) {
            assertEquals("明月", find(backend.state().getAsJsonArray("users"), "uid", SEED_UID).get("nick").getAsString());
        }
    }

    /** The server's refusals each give their message: not logged in, bad nickname, other; an expired login none. */
    @Test
    public void profileChangeErrorCodesGiveTheirMessages() throws Exception {
        AppPrefs.getInstance().setUid(SEED_UID);
        // The uid is set without logIn, and the server refuses with the not-logged-in message.
        assertEquals("未登录", refusal("明月"));
        logIn(SEED_UID);
        // This nick is thirteen characters long, which the server refuses as a bad length.
        assertEquals("昵称长度错误", refusal("一二三四五六七八九十一二三"));
        logIn("10009999");
        // logIn as a user the backend lacks yields the string resource al.
        assertEquals(app.getString(R.string.al), refusal("明月"));
        // The uid is switched back while the login is still that of 10009999; this refusal must
        // show no toast.
        AppPrefs.getInstance().setUid(SEED_UID);
        assertNull(refusal("明月"));
    }

    /**
     * Clears the toasts and posted so only this call's results count. It then waits for both the
     * PageMessage and the service's self-stop, checks for page 2 rather than the 1 a success
     * posts, and returns the latest toast, or null when none was shown.
     */
    private String refusal(String nick) throws Exception {
        ShadowToast.reset();
        posted.clear();
        ServiceController<SetUserInfoService> c = start(SetUserInfoService.class, new Intent().putExtra("userinfo", nick(nick)));
        waitFor(() -> !posted.isEmpty() && shadowOf(c.get()).isStoppedBySelf());
        assertEquals(2, ((PageMessage) posted.get(0)).page);
        return ShadowToast.getTextOfLatestToast();
    }

    private static MyUserInfo nick(String nick) {
        MyUserInfo info = new MyUserInfo();
        info.setNick(nick);
        return info;
    }

    private <T extends Service> ServiceController<T> start(Class<T> type, Intent intent) {
        // setClass changes the given intent in place, so an intent recorded from another service
        // can be passed in and started as it is; startCommand gets flags 0 and start id 1.
        ServiceController<T> c = Robolectric.buildService(type, intent.setClass(app, type)).create().startCommand(0, 1);
        started.add(c);
        return c;
    }

    /**
     * Returns the first element whose key holds value as a string, or null when none does.
     */
    private static JsonObject find(com.google.gson.JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
