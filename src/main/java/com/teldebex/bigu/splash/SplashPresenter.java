/*
 * Runs the splash screen's network and database work and reports the results back to the View.
 * fetchRequire turns success or failure into a LimitMessage with limit 1 or 2. onAccountChange
 * posts a CodedMessage, which onQuery handles on a background thread before posting limit 10.
 * onRequireResp receives these messages on the main thread, saves state and calls the view. The
 * presenter registers on the default EventBus in its constructor, so it receives every such
 * message posted anywhere until detach unregisters it.
 */
package com.teldebex.bigu.splash;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.RequireReq;
import com.app.lib.cloud.RequireResp;
import com.xs.lib.core.b.CodedMessage;
import com.xs.lib.core.b.LimitMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.helper.UserInfoRepository;
import com.xs.lib.db.entity.MyUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashPresenter implements SplashContract.Presenter {

    public static final String TAG = "SplashPresenter";

    private final SplashContract.View view;

    private MyUserInfo userInfo;

    private RequireResp.UserRequireResult requireResult;

    private String uid;

    private RequireReq request;

    public SplashPresenter(SplashContract.View view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void fetchRequire() {

        // A request that is still running is cancelled before a new one replaces it.
        if (request != null) {
            request.cancel();
        }
        request = new RequireReq("101");
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest req) {
                RequireResp resp = (RequireResp) req.createResponse();
                // Both fields are set before the post, so case 1 in onRequireResp reads the
                // finished values.
                requireResult = resp.parseUserRequire();
                uid = requireResult.uid;
                EventBus.getDefault().post(new LimitMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest req) {
                EventBus.getDefault().post(new LimitMessage(2));
            }
        });
        request.send();

    }

    @Override
    public void onAccountChange(String uid) {
        // The message only triggers onQuery, which reads the uid from AppPrefs.
        EventBus.getDefault().post(new CodedMessage(null, 0));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onQuery(CodedMessage msg) {
        // This database read runs on a background thread, and the posted message brings the result
        // back to the main thread.
        userInfo = UserInfoRepository.getMyUserInfo(view.getHostContext().getApplicationContext(), AppPrefs.getInstance().getUid());
        // back to main thread
        EventBus.getDefault().post(new LimitMessage(10));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequireResp(final LimitMessage msg) {

        switch (msg.limit) {
            case 1: {
                // Stores a user record that holds only the uid. It then records in-app type 1 when
                // rp is "1" and type 2 otherwise, so the next launch routes directly without
                // fetching again.
                MyUserInfo userInfo = new MyUserInfo();
                userInfo.setUid(uid);
                UserInfoRepository.saveMyUserInfo(view.getHostContext(), userInfo);
                AppPrefs.getInstance().setUid(uid);
                if ("1".equals(requireResult.rp)) {
                    AppPrefs.getInstance().setInAppType(1);
                }else {
                    AppPrefs.getInstance().setInAppType(2);
                }
                view.onRequireResult(requireResult);
                break;
            }
            case 2:
                view.onRequireResult(null);
                break;
            case 10:
                view.onUserInfo(userInfo);
                break;
        }
    }
}
