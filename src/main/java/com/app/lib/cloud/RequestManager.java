package com.app.lib.cloud;

import android.text.TextUtils;

import com.xs.lib.core.App;
import com.xs.lib.core.bean.AppInfo;
import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.b.MaintainMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.wash.ParamInfo;
import com.xs.lib.wash.Wash;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one request on its own thread and reports the outcome to a single listener. An instance is
 * single-use: the cancelled flag is set once the run ends, so a second start call would return
 * before sending.
 */
final class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Volatile because cancel() is called from another thread while TaskThread polls this flag
     * between steps.
     */
    protected volatile boolean cancelled = false;

    private BaseRequest request;
    private BaseResponse response;
    private BaseRequest.ResponseListener listener;

    public RequestManager() {
    }

    // Sets the request and response objects for this request manager and starts the request thread
    void start(BaseRequest request, BaseResponse response) {
        this.request = request;
        this.response = response;
        // The HTTP call runs off the calling thread, so listener callbacks arrive on this worker
        // thread, not the caller's.
        new TaskThread().start();
    }

    private class TaskThread extends Thread {

        @Override
        public void run() {
            // Set when any step throws, so a stale or default result code can never be reported as
            // success.
            boolean processException = false;
            try {

                // if request is cancelled, just return
                if (cancelled) {
                    return;
                }
                // A new client is built for each request, so no connection pool is shared between
                // requests.
                OkHttpClient httpClient = new OkHttpClient();
                httpClient = httpClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                // create Post data
                String json = request.getProto().toString();
                // The JSON text of the request is sent as the raw POST body.
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, json);

                // if request is cancelled, just return
                if (cancelled) {
                    return;
                }

                // connect with server
                Request.Builder builder = new Request.Builder();
                builder.url(request.getHost());
                builder.post(body);
                // The headers take the body text as their md value, so they must be built after
                // the body is known.
                setHeader(builder, json);//设置头

                Response httpResponse = httpClient.newCall(builder.build()).execute();
                response.httpCode = httpResponse.code(); // save HTTP status code
                // A 503 status sets a global flag and any other status clears it, so the last
                // finished request decides the value.
                if (response.httpCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    AppConstants.forceUpdate = true;
                } else {
                    AppConstants.forceUpdate = false;
                }


                // if request is cancelled, just return
                if (cancelled) {
                    httpResponse.close();
                    return;
                }

                // parse response
                response.parse(httpResponse);

            } catch (Exception e) {
                LogUtil.logDebug(TAG, e.toString() + "  " + e.getMessage());
                processException = true;
            }

            // Notify Success or Error
            if (response.httpCode == HttpURLConnection.HTTP_OK && response.getResultCode() == BaseResponse.CODE_100 && !processException) {
                // If cancel() ran first, the listener is null and nothing is delivered.
                notifySuccess(request);
            } else {
                notifyError(request);
                onFinished(processException);
            }

            // Mark this request as finished
            RequestManager.this.cancelled = true;
        }


        /**
         * Builds the signed headers from the stored preferences. Empty values are sent as "-" or
         * "0" so every field has a value before it is passed to Wash.
         */
        private void setHeader(Request.Builder builder, String json) {
            AppPrefs mPrefs = AppPrefs.getInstance();
            String uid = mPrefs.getUid();
            AppInfo appInfo = mPrefs.getAppInfo();

            ParamInfo paramInfo = new ParamInfo();
            paramInfo.did = TextUtils.isEmpty(appInfo.imei) ? "-" : appInfo.imei;
            paramInfo.ver = appInfo.verCode;
            paramInfo.cmdCode = request.getCmd();
            paramInfo.chl = appInfo.channel;
            paramInfo.uid = TextUtils.isEmpty(uid) ? "0" : uid;
            paramInfo.md = TextUtils.isEmpty(json) ? "-" : json;
            ParamInfo headers = new Wash(App.context).getParam(paramInfo);
            builder.addHeader("s1", headers.apiLevel);
            builder.addHeader("s2", headers.chl);
            builder.addHeader("s3", headers.uid);
            builder.addHeader("s4", headers.cmdCode);
            builder.addHeader("s5", headers.did);
            builder.addHeader("s6", headers.hs6);
            builder.addHeader("s7", headers.ver);
            builder.addHeader("md", headers.md);
            builder.addHeader("mh", headers.mh);
            String loginId = AppPrefs.getInstance().getLoginId();
            // The lid header is only added once a login id is stored.
            if (!TextUtils.isEmpty(loginId)) {
                builder.addHeader("lid", loginId);
            }
        }

    }

    private void onFinished(boolean processException) {
    }

    /**
     * Posts the command text as a MaintainMessage event on the default EventBus.
     */
    private void postCommand(String str) {
        MaintainMessage maintainMessage = new MaintainMessage();
        maintainMessage.message = "cmd=\n" + str;
        EventBus.getDefault().post(maintainMessage);
    }

    void notifyError(BaseRequest request) {
        // Read once, since cancel() may clear the field from another thread.
        BaseRequest.ResponseListener listener = this.listener;
        if (listener != null) {
            listener.onResponseError(request);
        }
    }

    void notifySuccess(BaseRequest request) {
        BaseRequest.ResponseListener listener = this.listener;
        if (listener != null) {
            listener.onResponse(request);
        }
    }

    // Cancel this request, set this cancelled flag to true and remove all
    // related listeners
    void cancel() {
        listener = null;
        cancelled = true;
    }

    // Sets the response listener for this request
    void setListener(BaseRequest.ResponseListener listener) {
        this.listener = listener;
    }
}
