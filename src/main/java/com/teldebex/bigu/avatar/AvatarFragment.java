/*
 * Lets the user pick an image, crop it, show it and upload it as the avatar, then finishes the
 * host activity with the outcome. Chooser and crop results arrive as ActivityResultSignal events
 * posted by AvatarAct. A picked image goes to the crop activity, possibly after a
 * storage-permission request, and a finished crop is shown and handed to the presenter. The
 * presenter fetches a token and calls onUploadStart, which passes avatarUri to uploadImage, then
 * reports success or failure. A cancel, denial, crop error or upload failure ends the activity
 * with RESULT_CANCELED; success returns RESULT_OK with the uri under "avatar".
 */
package com.teldebex.bigu.avatar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.xs.lib.core.b.ActivityResultSignal;
import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarFragment extends BaseFragment implements AvatarContract.AvatarView {

    /** Request code for the storage permission needed to read the picked image */
    private static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;

    /** Request code for the camera permission */
    private static final int CROP_IMAGE_PERMISSIONS_REQUEST_CODE = 2011;

    /** Picked image uri kept while the storage permission is requested */
    private Uri pickedImageUri;

    /**
     * Uri of the last crop result; it is both the upload source and the uri returned on success,
     * and it is not updated when a crop yields only a bitmap.
     */
    private Uri avatarUri;

    /**
     * These fields are assigned by AvatarFragment_ViewBinding, so they must stay non-private and
     * are null until ButterKnife.bind has run.
     */
    @BindView(R.id.avatar_btn)
    Button mAvatarBtn;
    /** Display cropped image */
    @BindView(R.id.imageView2)
    ImageView mAvatarImg;
    @BindView(R.id.avatar_btn_upload)
    Button mUploadBtn;

    private AvatarContract.AvatarPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("ContentValues", "onCreateView");
        View v = inflater.inflate(R.layout.frag_avatar, container, false);
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handlers to
        // selectAvatar and uploadAvatar.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any chooser is started, makes sure the fragment is subscribed
        // when the host activity posts the first result; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        presenter = new AvatarPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // Opens the chooser at once, without waiting for a tap on the avatar button.
        selectAvatar();
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.avatar_btn)
    public void selectAvatar(){
        // The chooser is started from the host activity, so its result arrives in
        // AvatarAct.onActivityResult and reaches this fragment only through the EventBus.
        CropImage.startPickImageActivity(activity);
    }

    @OnClick(R.id.avatar_btn_upload)
    public void uploadAvatar(){
        // Only asks the presenter for a token; the actual upload starts later in onUploadStart,
        // once the token has arrived.
        presenter.startUpload();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detaching the presenter also removes its own EventBus subscription, so it stops
        // receiving messages after the fragment is gone.
        presenter.detach();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(ActivityResultSignal signal) {
        // Each ActivityResultSignal posted on the default bus lands here and its fields are passed
        // on to the onActivityResult override below.
        this.onActivityResult(signal.resultCode, signal.extraValue, signal.data);
    }

    /**
     * On get image activity result event, start crop of the selected image.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled chooser or crop ends the whole activity instead of returning to this screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            finishWithCancel();
            return;
        }
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            Uri imageUri = CropImage.getPickImageResultUri(activity, result);
            // check whether reading the picked image needs the storage permission
            if (CropImage.isReadExternalStoragePermissionsRequired(activity, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                pickedImageUri = imageUri;
                // pickedImageUri holds the uri until the permission answer comes back.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCrop(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // getActivityResult reads the crop outcome from the result intent, and onCropComplete
            // then chooses between showing it and cancelling.
            onCropComplete(CropImage.getActivityResult(result));
        } else {
            // Any other request code ends the activity as cancelled rather than leaving the screen
            // waiting.
            finishWithCancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // This branch answers the camera permission asked for in onCropClick; once it is granted
        // the chooser is opened from the start.
        if (requestCode == CROP_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(activity);
            } else {
                Toast.makeText(activity, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                finishWithCancel();
            }
        } else if (requestCode == PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // A null pickedImageUri is treated like a denial, because no image is left to crop.
            if (pickedImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCrop(pickedImageUri);
            } else {
                Toast.makeText(activity, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                finishWithCancel();
            }
        } else {
            // Permission results for unknown request codes also end the activity as cancelled.
            finishWithCancel();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCrop(Uri imageUri) {
        // The crop activity is launched from the host activity, so its result comes back through
        // AvatarAct with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .start(activity);
    }


    /**
     * Show the cropped image and start the upload.
     */
    private void onCropComplete(CropImageView.CropResult result) {
        // Only the uri branch records avatarUri for the upload; in the bitmap branch the image is
        // shown but avatarUri keeps its previous value.
        if (result.getError() == null) {
            if (result.getUri() != null) {
                LogUtil.logDebug("====", "uri = " + result.getUri().getPath());
                mAvatarImg.setImageURI(result.getUri());
                avatarUri = result.getUri();
            }else {
                LogUtil.logDebug("====", "getBitmap");
                mAvatarImg.setImageBitmap(result.getBitmap());
            }
            // The upload starts automatically after each successful crop, just as a tap on the
            // upload button would.
            uploadAvatar();
        } else {
            Log.e("AIC", "Failed to crop image", result.getError());
            Toast.makeText(activity, "Image crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            finishWithCancel();
        }
    }

    /**
     * Finish the activity with cancel result
     */
    private void finishWithCancel() {
        // setResult must come before finish, or the caller does not receive RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * On click, request the camera permission if needed, else start picking an image.
     */
    @SuppressLint("NewApi")
    public void onCropClick(View view) {
        // The library reports true when the camera permission is declared in the manifest but not
        // yet granted.
        if (CropImage.isExplicitCameraPermissionRequired(activity)) {
            // request permissions and handle the result in onRequestPermissionsResult()
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CROP_IMAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.startPickImageActivity(activity);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onUploadStart() {
        // Called by the presenter once the token arrives; uploadImage reads the path of avatarUri,
        // so a crop must have stored a uri before this runs.
        presenter.uploadImage(avatarUri);
    }

    @Override
    public void onUploadFailed() {
        Toast.makeText(getHostContext().getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
        finishWithCancel();
    }

    @Override
    public void onUploadSuccess() {
        Toast.makeText(activity, "头像已上传", Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        // The result intent returns the uploaded image's uri under the key avatar; it is set
        // before finish so the caller receives it along with RESULT_OK.
        data.putExtra("avatar", avatarUri);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onUploadError() {
        // Same outcome as onUploadFailed, but this one follows a failed upload, while
        // onUploadFailed follows a failed token request.
        Toast.makeText(getHostContext().getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
        finishWithCancel();
    }
}
