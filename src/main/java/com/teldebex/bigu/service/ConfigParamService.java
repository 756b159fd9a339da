/*
 * Fetches the configuration parameters from the server once per service run, makes several URL
 * fields end with a slash, and then stops itself. onStartCommand sends the request only on the
 * first start after creation. The request listener stores the parsed result in the shared config
 * field and posts MSG_SUCCESS or MSG_FAILED to a handler created in onCreate. On success the
 * handler saves config to AppPrefs and passes the sp value to ImageLoader. Both outcomes end in
 * stopSelf, and onDestroy clears the start flag so a later start fetches again.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.ConfigParamReq;
import com.app.lib.cloud.ConfigParamResp;
import com.xs.lib.core.bean.ConfigParam;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;

/**
 * 请求参数配置信息service
 */
public class ConfigParamService extends Service {

    private static final String TAG = "ConfigParamService";

    /**
     * Codes posted from the request listener to ConfigParamHandler; each one leads to stopSelf.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILED = 3;

    private Handler handler;

    /**
     * Written by the listener before MSG_SUCCESS is posted and read by the handler, so the handler
     * always sees the value parsed for that same response.
     */
    ConfigParam config;


    /**
     * 用来检测service是否已经被启动
     */
    private boolean started = false;

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");
        handler = new ConfigParamHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        // Repeated startService calls while a request is in flight send nothing new; only the
        // first start after onCreate or onDestroy triggers a request.
        if (!started) {
            started = true;
            requestConfig();
        }
        // The intent is never read here, so a sticky restart that passes a null intent simply
        // requests the configuration again.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Resetting the flag lets the next start after stopSelf issue a fresh request.
        started = false;
        super.onDestroy();
    }

    public void requestConfig() {
        ConfigParamReq req = new ConfigParamReq();

        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                ConfigParamResp resp = (ConfigParamResp) request.createResponse();
                config = resp.parseConfigParam();
                // Normalising before the success message is posted means the handler persists the
                // slash-terminated values.
                appendSlashes();

                LogUtil.logDebug(TAG, "resp.getConfigParam === " + config.toString());
                handler.sendEmptyMessage(MSG_SUCCESS);
            }

            // For each of the six fields, a non-empty value without a trailing slash gets one, so
            // "res/forum" becomes "res/forum/". Null, empty and already terminated values are left
            // as they are, and nothing runs if config is null.
            private void appendSlashes() {
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getRes_forum()) && !config.getRes_forum().endsWith("/")) {
                        config.setRes_forum(config.getRes_forum() + "/");
                    }
                    if (!TextUtils.isEmpty(config.getRes_info()) && !config.getRes_info().endsWith("/")) {
                        config.setRes_info(config.getRes_info() + "/");
                    }
                    if (!TextUtils.isEmpty(config.getAv()) && !config.getAv().endsWith("/")) {
                        config.setAv(config.getAv() + "/");
                    }
                    if (!TextUtils.isEmpty(config.getInfo()) && !config.getInfo().endsWith("/")) {
                        config.setInfo(config.getInfo() + "/");
                    }
                    if (!TextUtils.isEmpty(config.getRes_course()) && !config.getRes_course().endsWith("/")) {
                        config.setRes_course(config.getRes_course() + "/");
                    }
                    if (!TextUtils.isEmpty(config.getDm_mall_goodspic()) && !config.getDm_mall_goodspic().endsWith("/")) {
                        config.setDm_mall_goodspic(config.getDm_mall_goodspic() + "/");
                    }

                }

            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logDebug(TAG, "config param error");
                // On error nothing is saved, so whatever AppPrefs held before stays in place.
                handler.sendEmptyMessage(MSG_FAILED);
            }
        });


        req.send();
    }

    private class ConfigParamHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    LogUtil.logDebug(TAG, "handler config param success");
                    // Stores the normalised configuration where the rest of the app reads it
                    // through AppPrefs.
                    AppPrefs.getInstance().saveConfigParam(config);
                    // An empty or null sp value skips the image call entirely.
                    if (!TextUtils.isEmpty(config.getSp())) {
                        ImageLoader.getInstance().display(getApplicationContext(), config.getSp());
                    }
                    // Ends the service; onDestroy then resets started for the next run.
                    stopSelf();
                    break;
                case MSG_FAILED:
                    LogUtil.logDebug(TAG, "handler config param failed");

                    stopSelf();
                    break;
            }
        }
    }
}
