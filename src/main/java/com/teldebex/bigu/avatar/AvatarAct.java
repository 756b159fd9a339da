/*
 * Hosts AvatarFragment and relays image chooser and crop results, plus every permission result,
 * onto the default EventBus as ActivityResultSignal events that the fragment subscribes to.
 * Activity results with any other request code are dropped here.
 */
package com.teldebex.bigu.avatar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.xs.lib.core.b.ActivityResultSignal;
import com.teldebex.bigu.BaseAct;
import com.theartofdev.edmodo.cropper.CropImage;

import org.greenrobot.eventbus.EventBus;

public class AvatarAct extends BaseAct {

    private Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(AvatarFragment.class, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forward the image picker and crop results to the fragment
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE || requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Posting instead of calling the fragment directly lets AvatarFragment receive the
            // result through its EventBus subscription on the main thread.
            EventBus.getDefault().post(new ActivityResultSignal(1, requestCode, resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        EventBus.getDefault().post(new ActivityResultSignal(1, permissions, grantResults));
    }
}
