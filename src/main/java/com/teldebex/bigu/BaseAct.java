/*
 * Base for every screen: chooses the content layout, records the screen size, hosts fragments in
 * framelayout_container, hands Back to the hosted fragment, gates actions on login, shares links
 * as text and places the app-wide floating consult view. Screens that use that view call
 * initTalkWeb after their layout exists. onResume then reclaims the single shared view each time
 * the screen returns.
 */
package com.teldebex.bigu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.daoyibigu.R;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.TalkWebview;
import com.teldebex.bigu.common.SingleToast;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.webviewfactory.WebViewFactoryAct;

/**
 * 所有页面的基类：内容布局、Fragment容器、登录检查、分享、提示和浮动咨询窗
 */
public abstract class BaseAct extends Activity {

    private static final String TAG = "BaseAct";

    /**
     * 子类在super.onCreate之前设置的布局；为0时是act_base，Fragment放在其中的framelayout_container
     */
    protected int mContentResId;
    protected Handler mHandler;
    public int SCREEN_WIDTH;
    public int SCREEN_HEIGHT;
    /**
     * 咨询窗最小化时在页面底部占的位置(view_place)
     */
    protected View viewPlace;
    /**
     * 咨询窗所在的层(fl_web)
     */
    protected RelativeLayout flWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        // mContentResId must be set before super.onCreate, or act_base is used. Screens that build
        // their views in code call setContentView again, which replaces this layout.
        setContentView(mContentResId != 0 ? mContentResId : R.layout.act_base);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 咨询窗只有一个，回到页面时把它从别的页面取回来，并按登录后的状态显示或隐藏
        if (flWeb != null) {
            attachTalkWeb();
        }
    }

    /**
     * 把Fragment加到framelayout_container中
     */
    public void addFragment(Class<? extends Fragment> cls, Bundle args) {
        // newInstance needs a public no-argument constructor; any failure is logged and nothing is
        // added.
        try {
            Fragment fragment = cls.newInstance();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.framelayout_container, fragment).commit();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * 返回键和标题栏的返回按钮一样交给页面中Fragment的onBack
     */
    @Override
    public void onBackPressed() {
        // A BaseFragment in the container decides what Back does (by default it finishes this
        // screen); otherwise normal Back handling runs.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.framelayout_container);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 没有登录时打开登录页面
     *
     * @return 已登录
     */
    public boolean login() {
        // A non-empty login id means logged in; otherwise the LoginAct result comes back to this
        // screen's onActivityResult under MainAct.REQUEST_LOGIN.
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getLoginId())) {
            return true;
        }
        startActivityForResult(new Intent(this, LoginAct.class), MainAct.REQUEST_LOGIN);
        return false;
    }

    /**
     * 分享链接；文字分享不带图标
     */
    public void openUrlShare(String title, String desc, int iconResId, String url) {
        shareText(title, desc, url);
    }

    /**
     * 分享链接；文字分享不带图片
     */
    public void openUrlShare(String title, String desc, String imageUrl, String url) {
        shareText(title, desc, url);
    }

    private void shareText(String title, String desc, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is desc and url on two lines; the icon or image of the public overloads is
        // never used.
        intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        startActivity(Intent.createChooser(intent, title));
    }

    public void showNotice(String msg) {
        SingleToast.showToast(this, msg);
    }

    /**
     * 把浮动咨询窗放进页面布局中的fl_web，view_place在页面下面为它留出位置
     */
    protected void initTalkWeb() {
        viewPlace = findViewById(R.id.view_place);
        flWeb = (RelativeLayout) findViewById(R.id.fl_web);
        attachTalkWeb();
    }

    private void attachTalkWeb() {
        TalkWebview web = UIApp.talkWeb;
        // A view can have only one parent, so the shared view is removed from the screen that held
        // it before it is added here; if it is already in flWeb, nothing moves.
        if (web.getParent() != flWeb) {
            if (web.getParent() != null) {
                ((ViewGroup) web.getParent()).removeView(web);
            }
            flWeb.addView(web, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dpToPx(this, TalkWebview.HEIGHT_DEFALUT)));
        }
        web.setStartContext(this);
        web.setPlaceView(viewPlace);
        web.setFreeCallAct(WebViewFactoryAct.class);
        // Placeholder and layer are shown only once the view reports isLoad; otherwise they are
        // GONE, so the page keeps its full height.
        int visibility = web.isLoad ? View.VISIBLE : View.GONE;
        viewPlace.setVisibility(visibility);
        flWeb.setVisibility(visibility);
    }
}
