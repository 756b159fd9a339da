/*
 * Builds multipart form POSTs for an avatar or a forum post and sends them on the calling thread
 * through send, which adds user headers and turns any result code other than 100 into
 * UploadException. Each public method then posts its result message on EventBus; the avatar
 * success path posts a NameMessage first. Both methods therefore belong off the main thread.
 */
package com.teldebex.bigu.common;

import android.content.Context;
import android.text.TextUtils;

import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.b.BaseMessage;
import com.xs.lib.core.b.LabelMessage;
import com.xs.lib.core.b.NameMessage;
import com.xs.lib.core.b.StateMessage;
import com.xs.lib.core.b.TimeMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传头像和帖子（文字和图片），在调用线程上运行，结果用EventBus通知
 */
public class ImageUploader {
    private static final String TAG = "ImageUploader";
    /**
     * Every image part is labelled JPEG, whatever the file's real format.
     */
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * 帖子的上传参数
     */
    public static class UploadParams {
        /**
         * 内容
         */
        public String type;
        public String title;
        /**
         * 模块id
         */
        public String message;
        /**
         * 命令码
         */
        public String cmdCode;
        /**
         * Sent as field tk. cmdCode goes out as the s4 header, and the other fields are sent as
         * form fields of their own names, with null ones left out.
         */
        public String token;
        /**
         * 帖子id
         */
        public String place;
        /**
         * 图片数量
         */
        public String replyTarget;
    }

    /**
     * 上传头像到USER_UP_URL（字段 tk 令牌，av 图片）；成功后LabelMessage(1)带上服务器返回的头像地址 av（头像页面保存它），NameMessage(1)带上同一地址（我的页面显示它），失败LabelMessage(2)
     *
     * @param token 令牌请求(101)返回的令牌
     */
    public static void uploadAvatar(File file, String token) {
        LabelMessage message;
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addPart(body, "tk", token);
            body.addFormDataPart("av", file.getName(), RequestBody.create(JPEG, file));
            // "101" is sent as the s4 header. send throws on any result other than 100, so the
            // lines below run only on success.
            JSONObject data = send(new Request.Builder().url(AppConstants.USER_UP_URL), "101", body.build());
            message = new LabelMessage(1);
            message.label = data.optString("av");
            // Both messages carry the same av value, which is empty when the reply has no d or no
            // av.
            NameMessage avatar = new NameMessage(1);
            avatar.name = message.label;
            EventBus.getDefault().post(avatar);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            // Any failure, including a server result code, is reported only as LabelMessage(2),
            // without the code.
            message = new LabelMessage(2);
        }
        EventBus.getDefault().post(message);
    }

    /**
     * 发帖或回帖到FORUM_UP_URL（字段 tk 令牌、type、title、message、place、replyTarget，图片 pic0、pic1…）。
     * 发帖页面传图片列表（可为空），结果用StateMessage通知；帖子页面的回复不带图片（null），结果用TimeMessage通知。
     * 1 成功，2 失败（code为服务器的结果码）
     */
    public static void uploadTimelinePics(Context context, UploadParams params, ArrayList<File> files) {
        // Stays 0 for network or parsing errors; UploadException sets the server's code, and 100
        // marks success.
        int code = 0;
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addPart(body, "tk", params.token);
            addPart(body, "type", params.type);
            addPart(body, "title", params.title);
            addPart(body, "message", params.message);
            addPart(body, "place", params.place);
            addPart(body, "replyTarget", params.replyTarget);
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    body.addFormDataPart("pic" + i, files.get(i).getName(), RequestBody.create(JPEG, files.get(i)));
                }
            }
            send(new Request.Builder().url(AppConstants.FORUM_UP_URL), params.cmdCode, body.build());
            code = 100;
        } catch (UploadException e) {
            code = e.code;
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
        // The message type depends only on whether files is non-null: a reply with no pictures
        // (null) gets TimeMessage, and any list, even an empty one, gets StateMessage. For
        // example, server code 205 gives state 2 with code 205, and an IOException gives state 2
        // with code 0.
        BaseMessage message = files != null ? new StateMessage(code == 100 ? 1 : 2) : new TimeMessage(code == 100 ? 1 : 2);
        message.code = code;
        EventBus.getDefault().post(message);
    }

    private static void addPart(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    /**
     * POST，带用户头信息；结果码不是100时抛出UploadException
     *
     * @return 返回的数据 d
     */
    private static JSONObject send(Request.Builder builder, String cmd, RequestBody body) throws Exception {
        String uid = AppPrefs.getInstance().getUid();
        // s3 carries the uid or "0", s4 carries the command or "-", and lid is added only for a
        // logged-in user.
        builder.addHeader("s3", TextUtils.isEmpty(uid) ? "0" : uid);
        builder.addHeader("s4", cmd == null ? "-" : cmd);
        String loginId = AppPrefs.getInstance().getLoginId();
        if (!TextUtils.isEmpty(loginId)) {
            builder.addHeader("lid", loginId);
        }
        Response response = new OkHttpClient().newCall(builder.post(body).build()).execute();
        // A non-JSON body throws JSONException, and a missing r reads as 0; both end as failure
        // for the callers.
        JSONObject root = new JSONObject(response.body().string());
        response.close();
        if (root.optInt("r") != 100) {
            throw new UploadException(root.optInt("r"));
        }
        return root.optJSONObject("d") == null ? new JSONObject() : root.optJSONObject("d");
    }

    private static class UploadException extends Exception {
        final int code;

        UploadException(int code) {
            super("upload result " + code);
            this.code = code;
        }
    }
}
