/*
 * Runs the avatar upload in two steps. startUpload sends a token request whose callbacks post a
 * VisibilityMessage, and onToken turns that, on the main thread, into view.onUploadStart or
 * view.onUploadFailed. The view answers onUploadStart by calling uploadImage, which starts an
 * UploadThread that passes the file at the uri's path and the stored token to
 * ImageUploader.uploadAvatar. LabelMessage events of kind 1 save the label as the current user's
 * avatar and report success, and kind 2 reports an error. The presenter subscribes to EventBus
 * when constructed and stays subscribed until detach.
 */
package com.teldebex.bigu.avatar;

import android.net.Uri;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.TokenReq;
import com.app.lib.cloud.TokenResp;
import com.xs.lib.core.b.LabelMessage;
import com.xs.lib.core.b.VisibilityMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.common.ImageUploader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarPresenterImpl implements AvatarContract.AvatarPresenter {

    private static final String TAG = "AvatarPresenter";

    private String uploadToken;

    private AvatarContract.AvatarView view;

    private TokenReq request;

    public AvatarPresenterImpl(AvatarContract.AvatarView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUploadPath(String path) {

    }

    @Override
    public void onUploadNamed(String path, String json) {

    }

    @Override
    public void startUpload() {
        requestToken();
    }

    @Override
    public void uploadImage(Uri uri) {
        // uri.getPath() is read on the calling thread, so uri must be non-null here; only the
        // upload itself runs on the new thread.
        UploadThread thread = new UploadThread(uri.getPath());
        thread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToken(VisibilityMessage msg) {
        // 1 is posted by the success callback of requestToken and 2 by its error callback; any
        // other value is ignored.
        switch (msg.visibility) {
            case 1:
                view.onUploadStart();
                break;
            case 2:
                view.onUploadFailed();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpload(LabelMessage msg) {
        switch (msg.kind) {
            case 1:
                // msg.label is stored as the avatar of the uid held in AppPrefs before the view
                // finishes the activity.
                UserInfoRepository.updateAvatar(view.getHostContext().getApplicationContext(), AppPrefs.getInstance().getUid(), msg.label);
                view.onUploadSuccess();
                break;
            case 2:
                view.onUploadError();
                break;
        }
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    private void requestToken() {
        // A repeated startUpload cancels the earlier request before replacing it, so the newest
        // request is the one kept in this field.
        if (request != null) {
            request.cancel();
        }

        request = new TokenReq();
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                TokenResp resp = (TokenResp) request.createResponse();
                // uploadToken is written on the response thread and read later by UploadThread.
                uploadToken = resp.getToken();
                // token received, let the view start the upload
                EventBus.getDefault().post(new VisibilityMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                TokenResp resp = (TokenResp) request.createResponse();
                EventBus.getDefault().post(new VisibilityMessage(2));
            }
        });
        request.send();
    }

    private class UploadThread extends Thread {

        String path;

        UploadThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            LogUtil.logInfo(TAG, "upload avatar thread run .....");
            // Running the upload on this worker thread keeps it off the main thread.
            ImageUploader.uploadAvatar(new File(path), uploadToken);
            LogUtil.logInfo(TAG, "UploadPicThread thread end .....");
        }

    }

}
