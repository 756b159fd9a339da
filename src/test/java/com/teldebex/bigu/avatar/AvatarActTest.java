/*
 * Drives the avatar flow against the test backend: AvatarAct starts a content picker during setup,
 * pick answers it, and crop runs the cropper and hands its result back. Each test then checks the
 * toast, the activity result and, on success, the stored avatar address and the bytes the upload
 * host serves. The failure test walks three endings in order, so its login change comes last.
 */
package com.teldebex.bigu.avatar;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teldebex.bigu.FileImageDecoderShadow;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.service.MyUserInfoService;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.helper.UserInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class AvatarActTest extends JobTestBase {
    /**
     * The address the upload host is expected to serve the seed user's avatar at, and the value
     * stored as av_u afterwards.
     */
    private static final String AV_U = "http://cdnpic.service.example/av/" + SEED_UID + ".jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A JPEG picture on the device. */
    private File picture() throws Exception {
        // The copy lives in the app's cache so the picker can hand it back as a file URI;
        // REPLACE_EXISTING lets a later call overwrite an earlier copy.
        File image = new File(app.getCacheDir(), "picked.jpg");
        Files.copy(new File("stubs/server/seed/www/cdnpic.service.example/av/10000002.jpg").toPath(), image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return image;
    }

    /** Opens the avatar screen, whose picker opens at once, and answers the picker with the file (or cancels without). */
    private ActivityController<AvatarAct> pick(File image) {
        // setup runs the activity to resumed, by which point AvatarAct has started the picker
        // checked below.
        ActivityController<AvatarAct> controller = Robolectric.buildActivity(AvatarAct.class).setup();
        AvatarAct act = controller.get();
        Intent picker = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A null file stands for the user cancelling: RESULT_CANCELED with no data, otherwise
        // RESULT_OK with the file URI as data.
        shadowOf(act).receiveResult(picker, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                image == null ? null : new Intent().setData(Uri.fromFile(image)));
        return controller;
    }

    /** Runs the crop screen AvatarAct opened: "裁剪" when it is still open, and hands its result back. */
    private static void crop(AvatarAct act) {
        Intent started = shadowOf(act).getNextStartedActivity();
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, started).setup();
        // The cropper can finish during setup, as with an unreadable picture; then there is no
        // button to press and only its result is passed on.
        if (!crop.get().isFinishing()) {
            // Reaches the bar inside the content view's first child; the label check below guards
            // this child path.
            ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            View button = bar.getChildAt(1);
            assertEquals("裁剪", ((TextView) button).getText().toString());
            tap(button);
        }
        // Copies the cropper's result code and intent back to AvatarAct as if the system delivered
        // them.
        shadowOf(act).receiveResult(started, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        crop.pause().stop().destroy();
    }

    /**
     * A picked and cropped picture is uploaded with a 107 token to the user upload host, which serves it at the user's
     * avatar address; the address is stored where the profile's readers look (av_u), and the cropped picture goes
     * back to the profile screen.
     */
    @Test
    public void croppedPictureBecomesTheAvatar() throws Exception {
        logIn(SEED_UID);
        // Edits to the backend's state are made under its lock, as the other reads of it in these
        // tests are.
        synchronized (backend) { // a user without a picture yet
            for (JsonElement user : backend.state().getAsJsonArray("users")) user.getAsJsonObject().remove("av_u");
        }
        Robolectric.buildService(MyUserInfoService.class).create().startCommand(0, 1);
        // Waits until the service has stored the profile, so the later av_u read finds an entry to
        // compare.
        waitFor(() -> UserInfoRepository.getMyUserInfo(app, SEED_UID) != null);
        ActivityController<AvatarAct> controller = pick(picture());
        AvatarAct act = controller.get();
        crop(act);
        // The upload runs after the crop result arrives, so the test polls until AvatarAct
        // finishes rather than checking at once.
        waitFor(act::isFinishing);

        assertEquals("头像已上传", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Uri cropped = shadowOf(act).getResultIntent().getParcelableExtra("avatar");
        assertEquals(AV_U, UserInfoRepository.getMyUserInfo(app, SEED_UID).getAv_u());
        // Reads the avatar back from its address and compares it byte for byte with the cropped
        // file returned in the result.
        try (InputStream in = new URL(AV_U).openStream()) {
            byte[] served = in.readAllBytes();
            assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), served);
        }
        controller.pause().stop().destroy();
    }

    /** Cancel in the picker, a picture the cropper cannot read, and a token refused (not logged in) all end cancelled. */
    @Test
    public void cancelAndFailuresFinishCancelled() throws Exception {
        ActivityController<AvatarAct> controller = pick(null);
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        controller.pause().stop().destroy();

        // Granted before the cropper reads the picture; the missing file then makes it end with a
        // failure toast and a cancelled result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = pick(new File(app.getCacheDir(), "missing.jpg"));
        crop(controller.get());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Image crop failed: "));
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        controller.pause().stop().destroy();

        // Clearing the login id leaves no logged-in user, so the token request is refused and the
        // backend must record no upload.
        AppPrefs.getInstance().setLoginId("");
        controller = pick(picture());
        AvatarAct act = controller.get();
        crop(act);
        waitFor(act::isFinishing);
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        synchronized (backend) {
            assertTrue(backend.uploads.isEmpty());
        }
        controller.pause().stop().destroy();
    }
}
