/*
 * Hosts the app's five main tabs in one activity. A click on a tab's text view selects an index,
 * which selectTab stores in the static currentTab; showFragment then shows that tab's fragment,
 * creating it on first use, and hides every other fragment already created. On creation the
 * activity binds the push registration id once, shows any stored notification dialog, restores
 * fragments by tag after recreation and starts background services. onResume shows a stored
 * notification again unless a dialog is already open. Activity results with request codes up to
 * 500 are posted on EventBus for the fragments, and the back key must be pressed twice within two
 * seconds to go through.
 */
package com.teldebex.bigu.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.daoyibigu.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.ResultReq;
import com.xs.lib.core.b.ActivityResultEvent;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.NotificationBean;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.course.CourseFragment;
import com.teldebex.bigu.main.forum.ForumFragment;
import com.teldebex.bigu.main.market.MarketFragment;
import com.teldebex.bigu.main.me.MeFragment;
import com.teldebex.bigu.main.newslist.NewsListFragment;
import com.teldebex.bigu.receiver.AlarmStrategy;
import com.teldebex.bigu.service.ManagerService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.teldebex.bigu.widget.NotificationDialogManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用主页面：五个Fragment放到当前Activity中，
 */
public class MainAct extends BaseAct implements View.OnClickListener {

    /**
     * Codes at or below REQUEST_USER_INFO are posted to fragments by onActivityResult; higher
     * codes go to the superclass.
     */
    public static final int REQUEST_NONE      = 0;
    public static final int REQUEST_LOGIN     = 100;
    public static final int REQUEST_COURSE    = 200;
    public static final int REQUEST_FORUM     = 300;
    public static final int REQUEST_MARKET    = 400;
    public static final int REQUEST_USER_INFO = 500;

    /**
     * Tab indexes double as positions in fragmentClasses, fragmentTags, tabViews, fragments and
     * tabIndexes, so these arrays must keep the same order.
     */
    public static final int TAB_HOME   = 0;
    public static final int TAB_BBS    = 1;
    public static final int TAB_COURSE = 2;
    public static final int TAB_MARKET = 3;
    public static final int TAB_ME     = 4;
    /**
     * Bundle key under which onSaveInstanceState stores currentTab for restoreFragments to read
     * back.
     */
    private static final               String KEY_FRAGMENT_SEL_TYPE = "fragment_sel_type";
    /**
     * Static, so it outlives one instance of this activity within the process; a new instance
     * reopens the last selected tab even without a saved bundle, because onCreate calls
     * selectTab(currentTab).
     */
    public static int currentTab = TAB_HOME;

    private static final String LOG_TAG       = "MainAct";

    /**
     * Tags under which each fragment is added; restoreFragments uses them to find fragments the
     * FragmentManager recreated.
     */
    private static final String[]  fragmentTags = {
                "home", "bbs", "course", "market", "user"
            };
    private Class[] fragmentClasses = {
                NewsListFragment.class, ForumFragment.class,
                CourseFragment.class, MarketFragment.class, MeFragment.class
            };
    /**
     * Both sized from fragmentClasses; a fragments slot stays null until its tab is first shown or
     * restored.
     */
    private TextView[] tabViews = new TextView[fragmentClasses.length];
    private Fragment[] fragments = new Fragment[fragmentClasses.length];
    /**
     * Maps each tabViews position to its tab constant; selectTab marks a view selected when its
     * entry equals currentTab.
     */
    private int[] tabIndexes = {TAB_HOME, TAB_BBS, TAB_COURSE, TAB_MARKET, TAB_ME};

    /**
     * True while a notification dialog is open and cleared by its dismiss listener, so onResume
     * does not open a second dialog over it.
     */
    private boolean notificationShowing = false;
    /**
     * True for two seconds after a first back press; exitResetRunnable clears it when that time
     * runs out.
     */
    private boolean exitPending        = false;
    private Runnable exitResetRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };


    @Override
    protected void onCreate(Bundle saveInstance) {
        // Must be set before super.onCreate, which inflates mContentResId; moving it
        // after would leave the layout unset.
        mContentResId = R.layout.act_main;
        // Runs before super.onCreate and sends a request only when no binding is recorded yet and
        // a registration id exists.
        bindRegistrationId();
        super.onCreate(saveInstance);

        LogUtil.logDebug(LOG_TAG, "===onCreate");
        AppPrefs.getInstance().setInAppType(3);
        // Foreground stays true while this activity lives; onDestroy and the second back press set
        // it back to false.
        AppPrefs.getInstance().setForeground(true);

        // Shows the notification stored in AppPrefs, if any; launch=false means a non-null bean
        // is always displayed.
        showNotification(true, false);

        // dispatchKeyEvent posts and removes exitResetRunnable on this handler, so it must exist
        // before any key press.
        mHandler = new Handler();

        tabViews[TAB_HOME]   = (TextView) findViewById(R.id.main_tv_tab1);
        tabViews[TAB_BBS]    = (TextView) findViewById(R.id.main_tv_tab2);
        tabViews[TAB_COURSE] = (TextView) findViewById(R.id.main_tv_tab3);
        tabViews[TAB_MARKET] = (TextView) findViewById(R.id.main_tv_tab4);
        tabViews[TAB_ME]     = (TextView) findViewById(R.id.main_tv_tab5);

        // All five views route clicks to onClick, which maps view ids to tab constants.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
        }

        // Must run before selectTab: after recreation the FragmentManager already holds the old
        // fragments, and without filling the array from their tags showFragment would add a second
        // copy of the tab.
        restoreFragments(saveInstance);
        selectTab(currentTab);

        AlarmStrategy.initAlarm(this);

        startService(new Intent(getApplication(), MyUserInfoService.class));

        initTalkWeb();

        Intent intent = new Intent(getApplication(), ManagerService.class);
        intent.putExtra(ManagerService.EXTRA_ONLINE, ManagerService.VALUE_ONLINE);
        startService(intent);
    }
    /**
     * 请求服务器绑定Registration Id
     */
    private void bindRegistrationId() {
        // isBindRid becomes true only in onResponse, so after a failed request the next onCreate
        // sends it again; with an empty registration id nothing is sent.
        if (!AppPrefs.getInstance().isBindRid() && !TextUtils.isEmpty(UIApp.registrationId)) {
            ResultReq req = new ResultReq();
            req.result = UIApp.registrationId;
            req.addResponseListener(new BaseRequest.ResponseListener() {
                @Override
                public void onResponse(BaseRequest resp) {
                    AppPrefs.getInstance().setBindRid(true);
                    LogUtil.logDebug(LOG_TAG, "[MyReceiver] 请求服务器绑定Registration Id : " + UIApp.registrationId);
                }

                @Override
                public void onResponseError(BaseRequest resp) {
                    LogUtil.logDebug(LOG_TAG, "[MyReceiver] 请求服务器绑定Registration Id失败");
                }
            });

            req.send();
        }
    }


    /**
     * check=true reads the JSON saved in AppPrefs, otherwise the parcelable from the launching
     * intent; a null or empty stored string yields a null bean and nothing is shown.
     */
    private void showNotification(boolean check, boolean launch) {
        NotificationBean bean = null;
        if (check) {
            bean = new Gson().fromJson(AppPrefs.getInstance().getBroadcast(),
                    new TypeToken<NotificationBean>() {}.getType());
        } else {
            bean = getIntent().getParcelableExtra("BEAN_NOTIFICATION");
        }

        // launch=true suppresses the dialog even when a bean was found; setting
        // notificationShowing here keeps onResume, which runs after onCreate, from opening the
        // same notification twice.
        if (!launch && bean != null) {
            notificationShowing = true;
            NotificationDialogManager.getInstance().show(this, bean, new NotificationDialogManager.NotificationDialogListener() {
                @Override public void onDismiss() {
                    notificationShowing = false;
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so restoreFragments can reselect the same tab after recreation.
        outState.putInt(KEY_FRAGMENT_SEL_TYPE, currentTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * 请求码不超过500的返回结果通过EventBus分发给Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is a range check, so any code up to 500, including codes not among the constants
        // such as CourseFragment's 101, is posted as an ActivityResultEvent with 1 as its first
        // argument.
        if (requestCode <= REQUEST_USER_INFO) {
            EventBus.getDefault().post(
                    new ActivityResultEvent(1, requestCode, resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored broadcast on every resume; notificationShowing blocks a second
        // dialog while one is still open.
        String notification  = AppPrefs.getInstance().getBroadcast();
        if (!notificationShowing && !TextUtils.isEmpty(notification)) {
            notificationShowing = true;
            NotificationBean bean = new Gson().fromJson(AppPrefs.getInstance().getBroadcast(),
                    new TypeToken<NotificationBean>() {}.getType());
            NotificationDialogManager.getInstance().show(this, bean, new NotificationDialogManager.NotificationDialogListener() {
                @Override public void onDismiss() {
                    notificationShowing = false;
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.logDebug(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the foreground flag set in onCreate.
        AppPrefs.getInstance().setForeground(false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each of the five tab views maps to one tab constant by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.main_tv_tab1:
                selectTab(TAB_HOME);
                break;
            case R.id.main_tv_tab2:
                selectTab(TAB_BBS);
                break;
            case R.id.main_tv_tab3:
                selectTab(TAB_COURSE);
                break;
            case R.id.main_tv_tab4:
                selectTab(TAB_MARKET);
                break;
            case R.id.main_tv_tab5:
                selectTab(TAB_ME);
                break;
            default:
                break;
        }
    }

    /**
     * When the shared talkWeb has not loaded, the inherited viewPlace and flWeb are hidden;
     * otherwise its URL is loaded.
     */
    @Override
    protected void initTalkWeb() {
        super.initTalkWeb();
        if (!UIApp.talkWeb.isLoad) {
            viewPlace.setVisibility(View.GONE);
            flWeb.setVisibility(View.GONE);
        } else {
            UIApp.talkWeb.loadWebUrl();
        }

    }

    private void selectTab(int tab) {
        // currentTab is updated first, and the loop then selects only the view whose tabIndexes
        // entry matches it and deselects the rest.
        currentTab = tab;
        showFragment(tab);

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(currentTab == tabIndexes[i]);
        }
    }

    private void showFragment(int index) {
        // One transaction both shows or adds the target and hides every other created fragment, so
        // only the target tab stays visible after commit.
        int         N           = fragmentClasses.length;
        Class       fragmentCls = fragmentClasses[index];
        Fragment    fragment    = fragments[index];
        FragmentTransaction ft  = getFragmentManager().beginTransaction();
        // A fragment already in the array, whether created earlier or restored by tag, is shown
        // rather than added again.
        if (fragment != null) {
            ft.show(fragment);
        } else {
            // newInstance needs a public no-argument constructor on each fragment class; if it
            // fails, the exception is only printed and the slot stays null.
            try {
                addFragment(fragmentCls, index, ft);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < N; i++) {
            // Skips the target and any tab never created, since hide needs a fragment instance.
            if (index == i || fragments[i] == null) continue;
            ft.hide(fragments[i]);
        }

        ft.commit();
    }

    private void addFragment(Class fragmentCls, int index, FragmentTransaction ft)
            throws InstantiationException, IllegalAccessException {
        // The tag given here is the one restoreFragments later looks up; storing the fragment in
        // the array makes later selections show it instead of adding it again.
        Fragment f      = (Fragment) fragmentCls.newInstance();
        ft.add(R.id.mainact_framelayout_container, f, fragmentTags[index]);
        fragments[index] = f;
    }

    private void restoreFragments(Bundle savedInstanceState) {
        // Nothing to restore on a fresh start; currentTab then keeps its static value.
        if (null == savedInstanceState) return;

        FragmentManager fm  = getFragmentManager();
        // Falls back to the current static value when the key is missing.
        currentTab          = savedInstanceState.getInt(KEY_FRAGMENT_SEL_TYPE, currentTab);
        for (int i = 0; i < fragments.length; i++) {
            // Slots for tabs never opened before recreation come back null and are created on
            // first selection.
            fragments[i]    = fm.findFragmentByTag(fragmentTags[i]);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back key-down events are intercepted. While talkWeb is open, a back press returns
        // false without reaching super, so the activity does not act on it.
        boolean ret = false;

        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (UIApp.talkWeb != null && UIApp.talkWeb.isOPen) {
                return ret;
            }
            // First press shows the toast, arms exitPending, schedules its reset after 2000 ms and
            // consumes the event. A press within that window cancels the reset and falls through
            // to super, so back is handled normally. Example: presses at 0 s and 1.5 s leave the
            // screen, but presses at 0 s and 2.5 s only show the toast again.
            if (!exitPending) {
                Toast.makeText(this, "亲，再点击就要离开了哦！", Toast.LENGTH_SHORT).show();
                exitPending = true;
                mHandler.postDelayed(exitResetRunnable, 2000L);
                return true;
            } else {
                exitPending = false;
                mHandler.removeCallbacks(exitResetRunnable);
                // The second press leaves the main screen, so main-active is cleared before it
                // is dispatched.
                AppPrefs.getInstance().setForeground(false);
            }
        }
        ret = super.dispatchKeyEvent(event);

        return ret;
    }
}
