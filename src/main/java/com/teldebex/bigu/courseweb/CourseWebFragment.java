/*
 * Shows a course web page in a WebView, with title, share, refresh, a free-call button and a
 * look-at-course button whose action depends on whether the course is accessible. initData reads
 * all page parameters from the hosting CourseWebAct's intent, so the fragment works only inside
 * that activity. Access state lives in isFree: it is set from intent flags, raised later by a
 * HeightMessage when iid appears in UIApp.myCourseIds, and read when the look button is pressed. A
 * free call needs a user with a phone number; otherwise login starts, and its result, relayed as
 * an ActivityResultNotice, retries the call.
 */
package com.teldebex.bigu.courseweb;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.FreeCallReq;
import com.xs.lib.core.b.ActivityResultNotice;
import com.xs.lib.core.b.HeightMessage;
import com.xs.lib.core.b.SelectionMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.mycoursewareviewer.MyCourseWareViewerAct;
import com.teldebex.bigu.widget.NoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseWebFragment extends BaseFragment {

    private static final String TAG = "WebViewFactoryFragment";

    /**
     * Milliseconds for one full turn of the refresh icon while a page loads.
     */
    private static final int rotateDuration = 700;
    /**
     * Request code for the login screen, matched in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 0x01;

    private WebView webView;
    private ObjectAnimator refreshAnimator;
    private String title;
    private String url;
    private String imageUrl;
    private String desc;
    private String iid;
    private String domainId;
    private String cwUrl;
    @BindView(R.id.ll_courseweb)
    LinearLayout llCoursewebPlace;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;

    @BindView(R.id.rl_frag_courseweb_function)
    RelativeLayout mRlFunction;
    @BindView(R.id.btn_courseweb_lookcourse)
    Button mBtnCourseLook;

    @BindView(R.id.view_place_bottom)
    View placebottomView;

    @BindView(R.id.view_place)
    View viewPlace;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private NoticeDialog courseClassDialog;

    /**
     * Kept so that a new free-call request can cancel the previous one.
     */
    private FreeCallReq freeCallRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment's whole lifetime, from onCreate to onDestroy, not just
        // the lifetime of its view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_courseweb, container, false);
        ButterKnife.bind(this, view);

        // The WebView has no ButterKnife binding, so it is looked up by hand.
        webView = (WebView) view.findViewById(R.id.frag_courseweb_webview);

        // Reassigns the view ButterKnife already bound; the placeholder is shown only while
        // UIApp.placeHolderTag is non-null.
        viewPlace = view.findViewById(R.id.view_place);
        if (UIApp.placeHolderTag == null) {
            viewPlace.setVisibility(View.GONE);
        } else {
            viewPlace.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The cast requires CourseWebAct as the host activity.
        CourseWebAct ma = (CourseWebAct) activity;
        if (ma.intent != null) {
            // With an iid the placeholder is hidden whatever placeHolderTag holds.
            if (!TextUtils.isEmpty(ma.intent.getStringExtra("iid"))) {
                viewPlace.setVisibility(View.GONE);
            }
            domainId = ma.intent.getStringExtra("DOMAIN_ID");
            title = ma.intent.getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                title = "辟谷养生";
            }
            mTvTitle.setText(title);
            url = ma.intent.getStringExtra("url");
            // Without a url nothing else is read, so iid, isFree and the dialog stay unset, and
            // the look button then does nothing.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(activity, "信息有误", Toast.LENGTH_SHORT).show();
            } else {
                imageUrl = ma.intent.getStringExtra("imageurl");
                desc = ma.intent.getStringExtra("desc");
                iid = ma.intent.getStringExtra("iid");
                cwUrl = ma.intent.getStringExtra("cwurl");
                // Either intent flag makes the course accessible; both default to false.
                isFree = ma.intent.getBooleanExtra("IS_FREE_CORUSE", false) ||
                        ma.intent.getBooleanExtra("isMyCourse", false);
                // With no iid the function bar and course area are hidden; with one, the button
                // background shows the unlocked or locked state.
                if (TextUtils.isEmpty(iid)) {
                    mRlFunction.setVisibility(View.GONE);
                    llCoursewebPlace.setVisibility(View.GONE);
                } else {
                    mRlFunction.setVisibility(View.VISIBLE);
                    placebottomView.setVisibility(View.VISIBLE);
                    if (isFree) {
                        mBtnCourseLook.setBackgroundResource(R.drawable.bg_btn_nomal);
                    } else {
                        mBtnCourseLook.setBackgroundResource(R.drawable.bg_btn_lock);
                    }
                }

                webView.loadUrl(url);

                // The dialog's tip text is picked by matching domainId against the first three
                // course_class_id entries and taking the course_class_name at the same index. For
                // example, a domainId equal to the second id uses the second name; with no match
                // the tip is left unset.
                courseClassDialog = new NoticeDialog(activity, 1, domainId);
                String[] _courseClassIds = getHostContext().getResources().getStringArray(R.array.course_class_id);
                String[] _courseClassNames = getHostContext().getResources().getStringArray(R.array.course_class_name);
                if (_courseClassIds[0].equals(domainId)) {
                    courseClassDialog.setPayTipContent(_courseClassNames[0]);
                } else if (_courseClassIds[1].equals(domainId)) {
                    courseClassDialog.setPayTipContent(_courseClassNames[1]);
                } else if (_courseClassIds[2].equals(domainId)) {
                    courseClassDialog.setPayTipContent(_courseClassNames[2]);
                }
            }

        } else {
            Toast.makeText(activity, "信息有误", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onActivityCreated(ActivityResultNotice arn) {
        // Relays the notice from CourseWebAct into onActivityResult, passing the notice's
        // resultCode as the request code and extraValue as the result code.
        onActivityResult(arn.resultCode, arn.extraValue, arn.data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request is handled: a returned userinfo parcelable triggers the free-call
        // request, while a null intent or a missing user does nothing.
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (data != null) {
                    MyUserInfo userInfo = data.getParcelableExtra("userinfo");
                    if (userInfo != null) {
                        requestFreeCall(userInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        LogUtil.logDebug(TAG, "onBack");
        // The host is finished before the base onBack runs.
        activity.finish();
        super.onBack();
    }

    @OnClick(R.id.btn_courseweb_lookcourse)
    public void onLookcourse() {
        // Accessible courses open the courseware viewer with iid, cwurl and title; otherwise the
        // pay dialog is shown if it exists and is not already showing.
        if (isFree) {
            Intent courseIntent = new Intent(getHostContext(), MyCourseWareViewerAct.class);
            courseIntent.putExtra("iid", iid);
            courseIntent.putExtra("cwurl", cwUrl);
            courseIntent.putExtra("cname", title);
            activity.startActivity(courseIntent);
        } else {
            if (courseClassDialog != null && !courseClassDialog.isShowing()) {
                courseClassDialog.show();
            }
        }
    }

    @OnClick(R.id.tv_frag_courseweb_phone)
    public void onFreeCall() {
        // Looks up the current user by the uid stored in AppPrefs; a user with a phone number gets
        // both the server free-call request and a direct dial of the hotline.
        MyUserInfo myUsr = UserInfoRepository.getMyUserInfo(getHostContext(), AppPrefs.getInstance().getUid());
        if (myUsr != null && !TextUtils.isEmpty(myUsr.getPhone())) {
            requestFreeCall(myUsr);
            // Starting ACTION_CALL throws when the call permission is missing; the catch turns
            // that into a long toast instead of a crash.
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppPrefs.getInstance().getHotline()));
                startActivity(callIntent);
            } catch (Exception e) {
                Toast.makeText(activity, "请在\"应用权限管理\"中授权应用打电话权限", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent loginIntent = new Intent(getHostContext(), LoginAct.class);
            // Started on the activity, so the result reaches CourseWebAct.onActivityResult and
            // comes back here through the EventBus.
            activity.startActivityForResult(loginIntent, REQUEST_LOGIN);
        }
    }

    @OnClick(R.id.btn_refresh)
    public void refresh() {
        webView.reload();
    }

    @OnClick(R.id.btn_share)
    public void share() {
        // Falls back to the launcher icon resource when no image url was passed.
        if (TextUtils.isEmpty(imageUrl)) {
            activity.openUrlShare(title, desc, R.mipmap.ic_launcher, url);
        } else {
            activity.openUrlShare(title, desc, imageUrl, url);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings ws = webView.getSettings();
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportMultipleWindows(true);
        ws.setNeedInitialFocus(true);
        // The client ties the refresh icon's spin to page loading: it starts in onPageStarted and
        // stops in onPageFinished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startProgress();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopProgress();
                super.onPageFinished(view, url);
            }
        });
    }

    private void startProgress() {
        // A new animator is built only when none is running, so repeated page starts do not stack
        // rotations; it loops a 0 to 360 degree turn every 700 ms until cancelled.
        if (refreshAnimator == null || !refreshAnimator.isRunning()) {
            refreshAnimator = ObjectAnimator.ofFloat(btnRefresh, "rotation", 0, 360);
            refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            refreshAnimator.setDuration(rotateDuration);
            refreshAnimator.start();
        }
    }

    private void stopProgress() {
        LogUtil.logInfo(TAG, "stopProgress");
        // cancel leaves the icon at whatever angle it had reached.
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
            btnRefresh.clearAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeCallResp(SelectionMessage sm) {
        // Selection 1 and 2 are posted by requestFreeCall's success and error callbacks.
        switch (sm.selection) {
            case 1:
                onFreeCallSuccess();
                break;
            case 2:
                onFreeCallFailure();
                break;
            default:
                break;
        }
    }

    public void onFreeCallSuccess() {
    }

    public void onFreeCallFailure() {
    }

    /**
     * False until initData or onPayCourse sets it; onLookcourse reads it.
     */
    private boolean isFree = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCourse(HeightMessage hm) {
        // Only height 1 is handled: if iid is in UIApp.myCourseIds the course becomes accessible
        // and the button shows as unlocked, and the loop stops at the first match.
        switch (hm.height) {
            case 1:
                for (int i = 0; i < UIApp.myCourseIds.length; i++) {
                    if (UIApp.myCourseIds[i].equals(iid)) {
                        isFree = true;
                        mBtnCourseLook.setBackgroundResource(R.drawable.bg_btn_nomal);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestFreeCall(MyUserInfo myUser) {
        // Cancels any earlier request before replacing it; the only parameter sent is the AppPrefs
        // hotline.
        if (freeCallRequest != null) {
            freeCallRequest.cancel();
        }
        freeCallRequest = new FreeCallReq();
        FreeCallReq.Param param = new FreeCallReq.Param();
        param.hot400 = AppPrefs.getInstance().getHotline();
        freeCallRequest.param = param;
        freeCallRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                EventBus.getDefault().post(new SelectionMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new SelectionMessage(2));
            }
        });
        freeCallRequest.send();
    }
}
