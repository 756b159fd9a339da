/*
 * Shows a splash screen with a non-looping image banner that leads to login, and on launch decides
 * where the app goes next from a stored in-app type. onCreate fills the banner from a drawable
 * array, then routeOnLaunch starts the config service, creates the presenter and branches on that
 * type. The presenter answers through onRequireResult or onUserInfo, and each answer routes to
 * another screen after a 3-second delay posted on the shared handler. onDestroy detaches the
 * presenter and clears that handler, so queued routes do not fire after this screen is gone.
 */
package com.teldebex.bigu.splash;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.umeng.analytics.MobclickAgent;
import com.app.lib.cloud.RequireResp;
import com.xs.lib.core.util.AppInfoUtil;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.require.RequireAct;
import com.teldebex.bigu.service.ConfigParamService;

import java.util.ArrayList;
import java.util.List;

public class SplashAct extends BaseAct implements SplashContract.View {

    private ConvenientBanner banner;
    private SplashContract.Presenter presenter;
    /**
     * Every delayed route is posted through this one handler, so onDestroy can cancel all of them
     * with a single call.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // The banner must be set up first, because routeOnLaunch and the presenter callbacks
        // change its visibility.
        loadBannerImages();
        routeOnLaunch();
    }

    private void loadBannerImages() {
        banner = (ConvenientBanner) findViewById(R.id.iv_campus);
        List<Integer> imgIds = new ArrayList<>();
        // Each entry is read as a drawable id; an entry that is not a resource comes back as 0.
        TypedArray taIds = getResources().obtainTypedArray(R.array.splash_drawable);
        int length = taIds.length();
        for (int i = 0; i < length; i++) {
            imgIds.add(taIds.getResourceId(i, 0));
        }
        // The TypedArray must be recycled once the ids are copied out, and it cannot be read
        // afterwards.
        taIds.recycle();
        setupBanner(imgIds);
    }

    private void routeOnLaunch() {
        MobclickAgent.openActivityDurationTrack(false);
        AppInfoUtil.initDisplayMetrics(this);
        Intent configureService = new Intent(getApplication(), ConfigParamService.class);
        startService(configureService);
        presenter = new SplashPresenter(this);
        // Type 0 fetches from the network, 1 reveals the banner, 2 opens RequireAct after 3
        // seconds, and 3 loads the stored user. Any other value takes no branch.
        int inAppType = AppPrefs.getInstance().getInAppType();
        switch (inAppType) {
            case 0:
                presenter.fetchRequire();
                break;
            case 1:
                banner.setVisibility(View.VISIBLE);
                break;
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashAct.this, RequireAct .class));
                        finish();
                    }
                }, 3000);
                break;
            case 3:
                presenter.onAccountChange(AppPrefs.getInstance().getUid());
                break;
        }
    }

    @Override
    public Context getHostContext() {
        // The presenter uses this context for its database reads and writes.
        return getApplication();
    }

    @Override
    public void onRequireResult(final RequireResp.UserRequireResult requireResp) {
        // A null result means the request failed, so the app goes to MainAct. Otherwise an rp of
        // "1" reveals the banner, and any other rp, such as "0", opens RequireAct.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requireResp != null) {
                        if ("1".equals(requireResp.rp)) {
                            banner.setVisibility(View.VISIBLE);
                        } else {
                            startActivity(new Intent(SplashAct.this, RequireAct.class));
                            finish();
                        }
                }else {
                    startActivity(new Intent(SplashAct.this, MainAct.class));
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    public void onUserInfo(MyUserInfo userInfo) {
        // isLoad is true when there is no user, no login id, or a ut that is empty or "0". For
        // example, a login id with ut "2" gives false.
        UIApp.talkWeb.isLoad = userInfo == null || TextUtils.isEmpty(AppPrefs.getInstance().getLoginId())
                || TextUtils.isEmpty(userInfo.getUt()) || "0".equals(userInfo.getUt());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashAct.this, MainAct.class));
                finish();
            }
        }, 3000);
    }

    /**
     * createView sets itemView, and UpdateUI then reads it, so each holder must be created before
     * it is updated.
     */
    public class BannerHolder implements Holder<Integer> {

        private View itemView;

        @Override
        public View createView(Context context) {
            itemView = View.inflate(context, R.layout.item_vp_splash, null);
            itemView.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button stops a second tap from starting LoginAct twice.
                    v.setEnabled(false);
                    Intent loginWindow = new Intent(SplashAct.this, LoginAct.class);
                    loginWindow.putExtra("IN_LOGIN", LoginAct.LOGIN_FROM_SPLASH);
                    startActivity(loginWindow);
                    finish();
                }
            });

            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer drawableId) {
            // Only the page at index 2, the third one, shows the start button.
            if (position == 2) {
                itemView.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
            }else {
                itemView.findViewById(R.id.btn_start).setVisibility(View.GONE);
            }
            ImageView ivSplash = (ImageView) itemView.findViewById(R.id.iv_splash);
            ImageLoader.getInstance().displayResource(context, drawableId, ivSplash);
        }
    }

    private void setupBanner(List<Integer> imgIds) {
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new BannerHolder();
            }
        }, imgIds)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // With looping off, swiping stops at the last page and does not wrap back to the first.
        banner.setCanLoop(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the presenter from EventBus and drops the pending routes, so neither reaches
        // this finished screen.
        presenter.detach();
        // A null token removes every pending callback on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
