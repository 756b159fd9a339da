/*
 * Runs the phone-and-code login screen as the view half of the login contract. It forwards button
 * taps to a LoginPresenter created in onCreate and reacts to that presenter's callbacks. A code
 * request starts a 120-second countdown: one Runnable reposts itself each second on a Handler, and
 * a static timestamp limits how often a request is even attempted. On login success it starts
 * background services, refreshes the shared UIApp.talkWeb, and then either returns the user record
 * to the caller or opens MainAct before finishing the activity. onDestroy detaches the presenter
 * and clears the Handler, so no reply or tick reaches a destroyed view.
 */
package com.teldebex.bigu.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.RangeMessage;
import com.xs.lib.core.b.SortMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DeviceUtil;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.service.ManagerService;
import com.teldebex.bigu.service.MyUserInfoService;
import com.teldebex.bigu.service.OnlineService;
import com.teldebex.bigu.webviewfactory.WebViewFactoryAct;

/**
 * 登录fragment
 */
public class LoginFragment extends BaseFragment implements LoginContract.View {
    /**
     * Created in onCreate and detached in onDestroy. Detaching unregisters it from EventBus, so
     * keeping the two together stops events from reaching this fragment after it is gone.
     */
    private LoginContract.Presenter presenter;

    /**
     * Uses the looper of the thread that constructs the fragment. It only ever carries
     * countdownRunnable, and onDestroy drops everything queued on it.
     */
    private Handler handler = new Handler();
    private final int maxCountdown = 120;
    /**
     * Seconds left. startCountdown resets it to 120 and each tick lowers it by one, so the button
     * shows 119 down to 1 and is enabled again at 0.
     */
    private int countdown = maxCountdown;

    /**
     * The IN_LOGIN argument. SPLASH hides the back button, and any non-empty value makes a
     * successful login open MainAct instead of returning a result.
     */
    private String loginFrom;
    @BindView(R.id.login_phone)
    EditText mPhoneEd;
    @BindView(R.id.login_code_ed)
    EditText mCodeEd;
    @BindView(R.id.login_code_btn)
    Button mCodeBtn;
    @BindView(R.id.login_login_btn)
    Button mLoginBtn;
    @BindView(R.id.back)
    ImageView mIvBack;
    @BindView(R.id.login_protocol_tv)
    TextView mTvProtocol;
    /**
     * Epoch milliseconds of the last startCountdown call. It starts at 0, so the first request in
     * a process always passes the two-minute check.
     */
    private static long lastCodeSentTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be missing. That leaves loginFrom null, which onLoginSuccess treats like
        // an empty value.
        if (getArguments() != null) {
            this.loginFrom = getArguments().getString("IN_LOGIN");
        }
        presenter = new LoginPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_login, container, false);
        ButterKnife.bind(this, view);
        // The constant is on the left, so a null loginFrom compares false and the back button
        // stays visible.
        if (LoginAct.LOGIN_FROM_SPLASH.equals(loginFrom)) {
            mIvBack.setVisibility(View.INVISIBLE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mCodeBtn.setBackgroundResource(R.drawable.bg_btn_unpressed);
        mLoginBtn.setBackgroundResource(R.drawable.bg_btn_unpressed);
        mPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 11 or more characters both buttons get the normal background: typing the 11th
                // digit switches them, and deleting one switches them back. Only the look changes;
                // the buttons stay enabled and the presenter still validates the number.
                if (null != s && !TextUtils.isEmpty(s.toString()) && s.toString().length() >= 11) {
                    mCodeBtn.setBackgroundResource(R.drawable.bg_btn_nomal);
                    mLoginBtn.setBackgroundResource(R.drawable.bg_btn_nomal);
                } else {
                    mCodeBtn.setBackgroundResource(R.drawable.bg_btn_unpressed);
                    mLoginBtn.setBackgroundResource(R.drawable.bg_btn_unpressed);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops EventBus from delivering late code or login replies to a
        // fragment whose views are being torn down.
        presenter.detachView();
        if (handler != null) {
            // A null token removes every pending callback, so countdownRunnable cannot touch
            // mCodeBtn after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }

    /**
     * Underlines every character of the protocol text by spanning a copy of it from 0 to its
     * length and setting the copy back.
     */
    @Override
    protected void underlineProtocol() {
        SpannableString spannableString = new SpannableString(mTvProtocol.getText());
        UnderlineSpan span = new UnderlineSpan();
        spannableString.setSpan(span, 0, spannableString.length(), 0);
        mTvProtocol.setText(spannableString);
    }

    /**
     * Each run lowers countdown and, while it is above 0, reposts itself one second later. Only
     * one chain exists because startCountdown removes any queued run before posting.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                mCodeBtn.setText(countdown + "秒再获取");
                handler.postDelayed(countdownRunnable, 1000);
                // The background is reset on every tick, so within a second it undoes any change
                // the text watcher makes during the countdown.
                mCodeBtn.setBackgroundResource(R.drawable.bg_btn_unpressed);
            } else {
                // At 0 the chain stops: the original label returns and the button, disabled in
                // onSendCode, is enabled again.
                mCodeBtn.setText(getHostContext().getText(R.string.m));
                mCodeBtn.setEnabled(true);
                mCodeBtn.setBackgroundResource(R.drawable.bg_btn_nomal);
            }
        }
    };

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        // Hides the keyboard from whichever field has focus, checking the code field first.
        DeviceUtil.hideKeyboard(getHostContext(), mCodeEd.isFocused() ? mCodeEd : mPhoneEd);
        // RESULT_CANCELED tells a caller that started this screen for a result that no login
        // happened.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        super.onBack();
    }

    /**
     * 注册条款
     */
    @OnClick(R.id.login_protocol_tv)
    public void onReadMeReq() {
        Intent intent = new Intent(activity.getApplication(), WebViewFactoryAct.class);
        intent.putExtra("title", "注册条款");
        // The terms URL is read from AppPrefs at the moment of the tap.
        intent.putExtra("url", AppPrefs.getInstance().getReadmeReg());
        startActivity(intent);
    }

    @OnClick(R.id.login_code_btn)
    public void onSendCode() {
        // The button is disabled first; it is enabled again by showMessage on a validation error,
        // while the two minutes block a request, or when the countdown reaches 0.
        mCodeBtn.setEnabled(false);
        // The throttle is static, so it holds across fragment instances: a new code is sent only
        // when more than 120 seconds have passed since the last countdown started. While blocked,
        // the button is enabled again, so it can be tapped once the two minutes have passed.
        if (Math.abs(System.currentTimeMillis() - LoginFragment.lastCodeSentTime) / 1000 > 2 * 60) {
            presenter.requestCode(mPhoneEd.getText().toString());
        } else {
            Toast.makeText(getHostContext(), "获取验证码时间必须间隔2分钟", Toast.LENGTH_SHORT).show();
            mCodeBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.login_login_btn)
    public void onLogin() {
        // Stays disabled until showMessage or onLoginFailed enables it again. On success the
        // activity finishes instead.
        mLoginBtn.setEnabled(false);
        mLoginBtn.setBackgroundResource(R.drawable.bg_btn_unpressed);
        presenter.login(mPhoneEd.getText().toString(), mCodeEd.getText().toString());
    }

    @Override
    public void showMessage(String msg) {
        // The presenter calls this when validation fails, and both buttons become usable again.
        // The countdown is untouched because validation fails before startCountdown is reached.
        mCodeBtn.setEnabled(true);
        mLoginBtn.setEnabled(true);
        mLoginBtn.setBackgroundResource(R.drawable.bg_btn_nomal);
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startCountdown() {
        // Resets to 120 and replaces any running chain, so a second request restarts the count
        // instead of running two ticks per second.
        countdown = maxCountdown;
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1000);
        // Stamped when the countdown starts, which the presenter does before sending. A request
        // that later fails therefore still blocks the next one for two minutes.
        lastCodeSentTime = System.currentTimeMillis();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onCodeSent(RangeMessage message) {
        String sentText = getHostContext().getResources().getText(R.string.n).toString();
        Toast.makeText(activity, sentText, Toast.LENGTH_SHORT).show();
        // Moves focus to the code field so the code can be typed straight away.
        mPhoneEd.clearFocus();
        mCodeEd.requestFocus();
    }

    @Override
    public void onCodeFailed(RangeMessage message) {
        // Maps the server result code to a message; any code other than 21, 22 or 23 gets the
        // generic failure text. The countdown that has already started keeps running.
        switch (message.code) {
            case 21:
                Toast.makeText(getHostContext().getApplicationContext(), "请求数量超限", Toast.LENGTH_SHORT).show();
                break;
            case 22:
                Toast.makeText(getHostContext().getApplicationContext(), "请求频率太高，120秒内只能请求一次", Toast.LENGTH_SHORT).show();
                break;
            case 23:
                Toast.makeText(getHostContext().getApplicationContext(), "请手机号格式不正确", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getHostContext().getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginSuccess(SortMessage message, MyUserInfo userInfo) {
        DeviceUtil.hideKeyboard(getHostContext(), mCodeEd.isFocused() ? mCodeEd : mPhoneEd);
        // The presenter sets sortField: 10 when the stored uid was kept, 11 when it was replaced
        // by the server's old uid. Case 10 shows a toast and starts OnlineService; case 11 starts
        // ManagerService. Both pass the online extra.
        switch (message.sortField) {
            case 10:
                String tipText = getHostContext().getResources().getText(R.string.t).toString();
                Toast.makeText(activity, tipText, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, OnlineService.class);
                intent.putExtra(ManagerService.EXTRA_ONLINE, ManagerService.VALUE_ONLINE);
                activity.startService(intent);
                break;
            case 11:
                intent = new Intent(getHostContext().getApplicationContext(), ManagerService.class);
                intent.putExtra(ManagerService.EXTRA_ONLINE, ManagerService.VALUE_ONLINE);
                activity.startService(intent);
                break;
        }
        // MyUserInfoService is started on every successful login, whichever case ran above.
        Intent intent = new Intent(getHostContext().getApplicationContext(), MyUserInfoService.class);
        activity.startService(intent);
        // The presenter sets isLoad from the user type just before calling here, so the branch
        // taken follows that type.
        if (UIApp.talkWeb != null) {
            if (!UIApp.talkWeb.isLoad) {
                UIApp.talkWeb.loadUrl("");
            } else {
                UIApp.talkWeb.loadWebUrl();
            }
        }
        // An empty loginFrom means the screen was opened for a result, so the user record goes
        // back with RESULT_OK. Any other value opens MainAct.
        if (TextUtils.isEmpty(loginFrom)) {
            Intent data = new Intent();
            data.putExtra("userinfo", userInfo);
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.startActivity(new Intent(activity, MainAct.class));
        }
        activity.finish();
    }

    @Override
    public void onLoginFailed(SortMessage message) {
        // Re-enables login so the user can retry. Codes 21 and 23 get specific messages and any
        // other code gets the generic one.
        mLoginBtn.setEnabled(true);
        switch (message.code) {
            case 21:
                Toast.makeText(getHostContext().getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                break;
            case 23:
                Toast.makeText(getHostContext().getApplicationContext(), "手机号或验证码格式错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getHostContext().getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

}
