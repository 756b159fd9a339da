package com.teldebex.bigu.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import cn.daoyibigu.R;
import me.nereo.imagechoose.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLineSendActTest extends JobTestBase {

    private ActivityController<TimeLineSendAct> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineSendAct.class)
                .putExtra("ID_MODULE", "1").putExtra("viewtype", 0).putExtra("cmd", "403");
        return Robolectric.buildActivity(TimeLineSendAct.class, intent).setup();
    }

    private static void type(Activity act, String title, String text) {
        ((EditText) act.findViewById(R.id.timeline_edittext_title)).setText(title);
        ((EditText) act.findViewById(R.id.timeline_edittext)).setText(text);
    }

    /**
     * A title and text with two pictures chosen in the selector: the post is stored in the module with its
     * pictures, which are then served where the post's screen reads them, and the screen closes with OK.
     */
    @Test
    public void newPostWithPicturesIsPublished() throws Exception {
        logIn(SEED_UID);
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        pic.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/seed/www/cdnpic.service.example/forum/1/200001/1.jpg").toPath(), pic.toPath());
        Files.copy(pic.toPath(), new File(pic.getParentFile(), "b.jpg").toPath());
        ActivityController<TimeLineSendAct> c = open();
        TimeLineSendAct act = c.get();
        type(act, "晨练 心得", "今天站桩一小时。");

        GridView grid = act.findViewById(R.id.grv_content);
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(act).getNextStartedActivity();
        ActivityController<MultiImageSelectorActivity> sc = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) sc.get().findViewById(android.R.id.content)).getChildAt(0);
        GridView images = (GridView) root.getChildAt(0);
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        root.getChildAt(1).performClick();
        ShadowActivity selector = shadowOf(sc.get());
        shadowOf(act).receiveResult(pick, selector.getResultCode(), selector.getResultIntent());
        assertEquals(3, grid.getAdapter().getCount());

        act.findViewById(R.id.btn_right).performClick();
        waitFor(act::isFinishing);
        assertEquals("已发布", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        JsonObject post = null;
        synchronized (backend) {
            for (JsonElement e : backend.state().getAsJsonArray("posts")) {
                if ("晨练心得".equals(e.getAsJsonObject().get("tt").getAsString())) post = e.getAsJsonObject();
            }
        }
        assertEquals("1", post.get("mid").getAsString());
        assertEquals(SEED_UID, post.get("uid").getAsString());
        assertEquals("今天站桩一小时。", post.get("tc").getAsString());
        assertEquals("2", post.get("rt").getAsString());
        for (String n : new String[]{"1", "2"}) {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://cdnpic.service.example/forum/1/"
                    + post.get("pid").getAsString() + "/" + n + ".jpg").openConnection();
            try (InputStream in = conn.getInputStream()) {
                assertEquals(200, conn.getResponseCode());
                assertTrue(in.read() >= 0);
            }
        }
        c.pause().stop().destroy();
    }
}
