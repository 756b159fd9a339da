/*
 * Defines the avatar screen's view callbacks for progress and upload outcomes, and the presenter
 * calls that start and carry out an upload. AvatarPresenterImpl drives the view through
 * onUploadStart, onUploadFailed, onUploadSuccess and onUploadError.
 */
package com.teldebex.bigu.avatar;

import android.net.Uri;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

public class AvatarContract {


    interface AvatarView extends BaseView<SplashContract.Presenter>{

        void showProgress();

        void hideProgress();

        void onUploadStart();

        void onUploadFailed();

        void onUploadSuccess();

        void onUploadError();
    }

    interface AvatarPresenter extends BasePresenter {
        void startUpload();

        void uploadImage(Uri uri);

        void onUploadPath(String path);

        void onUploadNamed(String path, String json);
    }
}
