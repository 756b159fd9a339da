/*
 * Drives login by phone number and verification code. It validates input, sends the code or login
 * request, and turns each network callback into a RangeMessage or SortMessage posted on the
 * default EventBus. Its own main-thread subscribers then route those messages to the view. The
 * login reply's olduid, loginid and ut are held in fields between the network callback and
 * onLoginResp, where the stored uid and user record are updated before the view is told.
 * Registration happens in the constructor, so detachView must be called to unregister.
 */
package com.teldebex.bigu.login;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.LoginRequest;
import com.app.lib.cloud.LoginResp;
import com.app.lib.cloud.PhoneReq;
import com.xs.lib.core.b.RangeMessage;
import com.xs.lib.core.b.SortMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.UIApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    private PhoneReq codeRequest;
    private LoginRequest loginRequest;
    /**
     * The olduid from the last login reply. When it is non-empty and differs from the stored uid,
     * it replaces that uid in onLoginResp.
     */
    private String pendingOldUid;

    private String loginId;
    private String userType;
    private String phone;


    public LoginPresenter(LoginContract.View view) {
        this.view = view;
        // From here on, any RangeMessage or SortMessage posted on the default bus reaches this
        // instance until detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestCode(String phone) {
        // The phone is stored before validation; login replaces it with the number it logs in
        // with, which the login success handler writes into the user record.
        this.phone = phone;
        if (!isPhoneValid(this.phone)) {
            return;
        }
        view.startCountdown();
        sendCodeRequest(phone);
    }

    @Override
    public void login(String phone, String code) {
        // The phone is checked first and the check short-circuits, so a bad phone shows only the
        // phone message.
        if (!isPhoneValid(phone) || !isCodeValid(code)) {
            return;
        }

        this.phone = phone;
        sendLoginRequest(phone, code);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
    }

    private boolean isCodeValid(String code) {
        // Only a lower bound: 3 characters fail, while 4 or more pass, e.g. "12345".
        if (code.length() < 4) {
            view.showMessage("验证码错误，验证码为4位数字。");
            return false;
        }
        return true;
    }

    private boolean isPhoneValid(String phone) {
        // Length is checked before the pattern. A 10-digit entry gets the length message, while an
        // 11-character entry that fails the pattern gets the general one.
        if (phone.length() != 11) {
            view.showMessage("电话号码输入错误，手机号长度11位，且必须以13、14、15、18或17开始。");
            return false;
        }
        if (!CommonUtil.isPhoneNumber(phone)) {
            view.showMessage("电话号码输入错误，请重新输入。");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeResp(RangeMessage event) {
        // sendCodeRequest posts range 1 on success and 2 on error; other values are ignored.
        switch (event.range) {
            case 1:
                view.onCodeSent(event);
                break;
            case 2:
                view.onCodeFailed(event);
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResp(SortMessage event) {
        // sendLoginRequest posts sortOrder 1 on success and 2 on failure; other values are
        // ignored.
        switch (event.sortOrder) {
            case 1:
                MyUserInfo userInfo;
                String mUid = AppPrefs.getInstance().getUid();
                // Compared with the uid stored when the reply arrives. For example, stored "a"
                // with olduid "b" takes the first branch, while an olduid that is null, empty or
                // equal to the stored uid keeps the current uid.
                if (!TextUtils.isEmpty(this.pendingOldUid) && !this.pendingOldUid.equals(AppPrefs.getInstance().getUid())) {
                    // sortField 11 tells the view the uid was switched, so it starts
                    // ManagerService.
                    event.sortField = 11;
                    AppPrefs.getInstance().setUid(this.pendingOldUid);
                    // Saved records are cleared first. Then one fresh record is saved under the
                    // old uid with the phone and user type from this login.
                    UserInfoRepository.clearMyUserInfos(this.view.getHostContext());
                    userInfo = new MyUserInfo();
                    userInfo.setUid(this.pendingOldUid);
                    userInfo.setPhone(this.phone);
                    userInfo.setUt(this.userType);
                    UserInfoRepository.saveMyUserInfo(this.view.getHostContext(), userInfo);
                } else {
                    // sortField 10 keeps the stored uid. Its record is loaded, or created if
                    // absent, then merged with the new phone and user type.
                    event.sortField = 10;
                    userInfo = UserInfoRepository.getMyUserInfo(this.view.getHostContext(), mUid);
                    if (null == userInfo) {
                        userInfo = new MyUserInfo();
                        userInfo.setUid(mUid);
                    }
                    userInfo.setUt(this.userType);
                    userInfo.setPhone(this.phone);
                    UserInfoRepository.mergeMyUserInfo(this.view.getHostContext(), userInfo);
                }
                // decides how the shared web view is refreshed after login
                UIApp.talkWeb.isLoad = TextUtils.isEmpty(userInfo.getUt()) || "0".equals(userInfo.getUt());
                // loginId is the loginid from the last successful response and is null if none has
                // arrived yet.
                AppPrefs.getInstance().setLoginId(this.loginId);
                view.onLoginSuccess(event, userInfo);
                break;
            case 2:
                view.onLoginFailed(event);
                break;
            default:
        }
    }

    private void sendCodeRequest(String phone) {
        // Only the newest request is held; the previous one is cancelled before it is replaced.
        if (codeRequest != null) {
            codeRequest.cancel();
        }
        codeRequest = new PhoneReq();
        codeRequest.phone = phone;
        codeRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest req) {
                // Callbacks post events instead of calling the view, so the MAIN subscribers run
                // on the main thread whatever thread the callback uses.
                RangeMessage event = new RangeMessage(1);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponseError(BaseRequest req) {
                RangeMessage event = new RangeMessage(2);
                // The result code taken from the failed response is what onCodeFailed switches on.
                event.code = req.createResponse().getResultCode();
                EventBus.getDefault().post(event);
            }
        });
        codeRequest.send();
    }

    private void sendLoginRequest(String phone, String code) {
        if (loginRequest != null) {
            loginRequest.cancel();
        }
        loginRequest = new LoginRequest();
        loginRequest.phone = phone;
        loginRequest.code = code;
        // The device's JPush registration ID is read from the application context and sent with
        // the login.
        loginRequest.r = JPushInterface.getRegistrationID(view.getHostContext().getApplicationContext());
        loginRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest req) {
                LoginResp resp = (LoginResp) req.createResponse();
                // The fields are set before posting, so onLoginResp reads this reply's values.
                // Each success overwrites all three fields, with null included.
                pendingOldUid = resp.parseResult().olduid;
                loginId = resp.parseResult().loginid;
                userType = resp.parseResult().ut;
                SortMessage event = new SortMessage(1);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponseError(BaseRequest req) {
                SortMessage event = new SortMessage(2);
                event.code = req.createResponse().getResultCode();
                EventBus.getDefault().post(event);
            }
        });
        loginRequest.send();
    }

}
