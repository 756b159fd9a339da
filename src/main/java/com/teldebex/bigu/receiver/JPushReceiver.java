/*
 * Handles JPush broadcasts by intent action. It stores the registration id and binds it with the
 * server, and turns received notifications into a NotificationBean that is saved as JSON in
 * preferences and may start a service or show a dialog. A tapped notification opens MainAct.
 * Custom messages, rich-push callbacks and connection changes are only logged. Every handler works
 * through mContext, which comes from UIApp.context rather than the context argument.
 */
package com.teldebex.bigu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.ResultReq;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.NotificationBean;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.service.NotificationService;
import com.teldebex.bigu.widget.NotificationDialogManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    // 上下文对象
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reassigned on every broadcast before any handler runs, because the helpers read this
        // field instead of taking a context.
        mContext = UIApp.context;
        Bundle bundle = intent.getExtras();
        LogUtil.logDebug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // The id is kept both in memory and in preferences; bindRegistrationId reads the
            // in-memory copy when it builds its request.
            UIApp.registrationId = regId;
            AppPrefs.getInstance().setRegistrationId(regId);
            bindRegistrationId();
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");
            // A missing notification id reads as 0, so only positive ids reach handleNotification.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            if (notifactionId > 0) {
                handleNotification(bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
            // The foreground flag from preferences reaches MainAct as the IS_FOREGROUND extra.
            openMainActivity(bundle, AppPrefs.getInstance().isForeground());
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.logError(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Persists the latest notification as JSON, then may start NotificationService and show the
     * in-app dialog.
     */
    private void handleNotification(Bundle bundle) {
        NotificationBean bean = buildNotificationBean(bundle);
        String jStr = new Gson().toJson(bean);
        AppPrefs.getInstance().setBroadcast(jStr);
        startNotificationService(bean);
        // The dialog is shown only when the stored context is null or has the simple class name
        // MainAct, and the bean's at field is nonzero.
        if ((mContext == null || "MainAct".equals(mContext.getClass().getSimpleName())) && bean.at != 0) {
            NotificationDialogManager.getInstance().show(mContext, bean, null);
        }
    }

    /**
     * 向服务器绑定 Registration Id
     */
    private void bindRegistrationId() {
        // Skips the request when binding already succeeded, or when the stored uid is empty or
        // "0".
        if (AppPrefs.getInstance().isBindRid() || TextUtils.isEmpty(AppPrefs.getInstance().getUid()) || "0".equals(AppPrefs.getInstance().getUid())) {
            return;
        }
        ResultReq req = new ResultReq();
        req.result = UIApp.registrationId;
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest req) {
                // The flag is set only on success, so after a failure the next registration
                // broadcast tries again.
                AppPrefs.getInstance().setBindRid(true);
                LogUtil.logDebug(TAG, "[MyReceiver] 请求服务器绑定Registration Id : " + UIApp.registrationId);
            }

            @Override
            public void onResponseError(BaseRequest req) {
                LogUtil.logDebug(TAG, "[MyReceiver] 请求服务器绑定Registration Id失败");
            }
        });
        req.send();
    }

    // 打开自定义的Activity
    private void openMainActivity(Bundle bundle, boolean isFrontStage) {
        // Builds a fresh bean from this broadcast, with its own content and d, rather than reusing
        // the copy saved by handleNotification.
        NotificationBean bean = buildNotificationBean(bundle);
        // Started from the application context, outside any activity task, so it needs a task of its own.
        Intent i = new Intent(mContext, MainAct.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("IS_FOREGROUND", isFrontStage);
        i.putExtra("BEAN_NOTIFICATION", bean);
        mContext.startActivity(i);
    }

    // 启动通知服务
    private void startNotificationService(NotificationBean bean) {
        // Only an nt value of 2 starts the service; for other values handling stops at persisting
        // and the optional dialog.
        if (bean.nt == 2) {
            Intent i = new Intent(mContext, NotificationService.class);
            i.putExtra(NotificationService.EXTRA_NOTIFICATION_BEAN, bean);
            mContext.startService(i);
        }
    }

    /**
     * Falls back to an empty bean when the extra JSON is absent or unparsable, then always
     * overwrites content with the alert text and d with the current time in milliseconds.
     */
    private NotificationBean buildNotificationBean(Bundle bundle) {
        NotificationBean bean = parseExtraBean(bundle);
        if (bean == null) {
            bean = new NotificationBean();
        }
        bean.content = bundle.getString(JPushInterface.EXTRA_ALERT);
        bean.d = System.currentTimeMillis();
        return bean;
    }

    // 解析通知附带的数据
    private NotificationBean parseExtraBean(Bundle bundle) {
        NotificationBean bean = null;
        try {
            // Scans the keys for EXTRA_EXTRA; an empty value is skipped, and the first non-empty
            // one is parsed and returned.
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        LogUtil.logDebug(TAG, "This message has no Extra data");
                        continue;
                    }
                    // Parsing through JSONObject first makes malformed text throw JSONException,
                    // which is caught below so the method returns null.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    bean = new Gson().fromJson(json.toString(), new TypeToken<NotificationBean>() {
                    }.getType());
                    return bean;
                }
            }
        } catch (JSONException e) {
            LogUtil.logError(TAG, "Get message extra JSON error!");
        }
        return bean;
    }

    // 打印所有的 intent extra 数据
    private static String dumpExtras(Bundle bundle) {
        // Builds a dump used only for logging; a null bundle gives an empty string.
        if (bundle == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = bundle.keySet().iterator();
            String key;
            while (it.hasNext()) {
                key = it.next();
                // Known keys are read with their real types: the notification id as an int and the
                // connection flag as a boolean.
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                    // The extra JSON is expanded into one line per inner key; empty or malformed
                    // JSON adds nothing but a log entry.
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        LogUtil.logDebug(TAG, "This message has no Extra data");
                        continue;
                    }
                    try {
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                        Iterator<String> it2 = json.keys();
                        while (it2.hasNext()) {
                            String myKey = it2.next().toString();
                            sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        LogUtil.logError(TAG, "Get message extra JSON error!");
                    }
                } else {
                    // Every other key is read as a string.
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
            return sb.toString();
        }
    }
}
