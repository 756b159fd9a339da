/*
 * Drives the compose screen for posts and comments. It is opened by open for a new post in module
 * 1 (cmd 403), or by an intent with ID_POSTER, viewtype 1 and cmd 404 for a comment on post
 * 200001. Text goes in through type. Pictures come either from the real image selector, built from
 * the intent the screen started, or from a select_result list handed back with receiveResult.
 * After the send button, each test reads the backend's state under its lock and fetches the
 * uploaded pictures over HTTP at their forum addresses.
 */
package com.teldebex.bigu.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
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
import java.util.ArrayList;
import java.util.Arrays;

import cn.daoyibigu.R;
import me.nereo.imagechoose.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLineSendActTest extends JobTestBase {

    /**
     * viewtype 0 keeps the title field. Module "1" is the mid the stored post is later checked
     * against.
     */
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
        // The source picture is a seed file from the test server's web root. It and its copy b.jpg
        // give the selector two images in DCIM.
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        pic.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/seed/www/cdnpic.service.example/forum/1/200001/1.jpg").toPath(), pic.toPath());
        Files.copy(pic.toPath(), new File(pic.getParentFile(), "b.jpg").toPath());
        ActivityController<TimeLineSendAct> c = open();
        TimeLineSendAct act = c.get();
        type(act, "晨练 心得", "今天站桩一小时。");

        GridView grid = act.findViewById(R.id.grv_content);
        // Position 0 of the empty grid starts the image selector, whose intent is taken next.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(act).getNextStartedActivity();
        // The selector is built from the exact intent the screen started, so it runs with the
        // options the screen asked for.
        ActivityController<MultiImageSelectorActivity> sc = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) sc.get().findViewById(android.R.id.content)).getChildAt(0);
        GridView images = (GridView) root.getChildAt(0);
        // Picks the first two images. The root's second child then finishes the selector with its
        // result.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        root.getChildAt(1).performClick();
        ShadowActivity selector = shadowOf(sc.get());
        // Handing the selector's code and data back as the pick's result is what adds the pictures
        // to the screen.
        shadowOf(act).receiveResult(pick, selector.getResultCode(), selector.getResultIntent());
        // Two pictures plus the add cell make 3.
        assertEquals(3, grid.getAdapter().getCount());

        act.findViewById(R.id.btn_right).performClick();
        waitFor(act::isFinishing);
        assertEquals("已发布", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        JsonObject post = null;
        synchronized (backend) {
            for (JsonElement e : backend.state().getAsJsonArray("posts")) {
                // The title was typed as "晨练 心得" and is stored without the space, so the post is
                // matched on the spaceless title.
                if ("晨练心得".equals(e.getAsJsonObject().get("tt").getAsString())) post = e.getAsJsonObject();
            }
        }
        assertEquals("1", post.get("mid").getAsString());
        assertEquals(SEED_UID, post.get("uid").getAsString());
        assertEquals("今天站桩一小时。", post.get("tc").getAsString());
        // rt holds the picture count as a string, 2 here.
        assertEquals("2", post.get("rt").getAsString());
        for (String n : new String[]{"1", "2"}) {
            // Each picture is served at forum/<mid>/<pid>/<n>.jpg, with n counting from 1.
            HttpURLConnection conn = (HttpURLConnection) new URL("http://cdnpic.service.example/forum/1/"
                    + post.get("pid").getAsString() + "/" + n + ".jpg").openConnection();
            try (InputStream in = conn.getInputStream()) {
                assertEquals(200, conn.getResponseCode());
                assertTrue(in.read() >= 0);
            }
        }
        c.pause().stop().destroy();
    }

    /**
     * The post's checks before sending, each with its message: a title, at most 600 characters after trimming,
     * some text or a picture; and the server's refusal of a second post within a minute, after which the input is
     * open again.
     */
    @Test
    public void postValidations() throws Exception {
        logIn(SEED_UID);
        ActivityController<TimeLineSendAct> c = open();
        TimeLineSendAct act = c.get();
        View send = act.findViewById(R.id.btn_right);
        // A title of one space is empty after trimming, so the message shows at once without a
        // request.
        type(act, " ", "正文");
        send.performClick();
        assertEquals("帖子标题不能为空", ShadowToast.getTextOfLatestToast());
        char[] long601 = new char[601];
        Arrays.fill(long601, '字');
        // 600 characters wrapped in spaces: 602 raw but 600 after trimming, which is within the
        // limit, so the post is published.
        type(act, "标题", " " + new String(long601, 0, 600) + " ");
        send.performClick();
        waitFor(act::isFinishing);
        assertEquals("已发布", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();

        c = open();
        act = c.get();
        send = act.findViewById(R.id.btn_right);
        // 601 characters with no spaces exceed 600 after trimming.
        type(act, "标题", new String(long601));
        send.performClick();
        assertEquals("帖子内容太长了！请删除部分内容，把长度控制在600个字以内。", ShadowToast.getTextOfLatestToast());
        // Text of only a space, with no pictures, counts as empty.
        type(act, "标题", " ");
        send.performClick();
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
        type(act, "标题", "再发一帖");
        // This is the same user's second post within a minute, so the server refuses it. The
        // button stays disabled while the request runs and comes back after the refusal, and the
        // screen stays open.
        send.performClick();
        assertFalse(send.isEnabled());
        View sendButton = send;
        waitFor(sendButton::isEnabled);
        assertEquals("操作频繁，请一分钟后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        c.pause().stop().destroy();
    }

    /** A comment with a picture, from a post's screen, becomes the post's next floor with its picture. */
    @Test
    public void pictureCommentBecomesAFloor() throws Exception {
        logIn(SEED_UID);
        File pic = new File(Environment.getExternalStorageDirectory(), "c.jpg");
        Files.copy(new File("stubs/server/seed/www/cdnpic.service.example/forum/1/200001/1.jpg").toPath(), pic.toPath());
        // viewtype 1 hides the title row, which is checked next. The content extra fills the text
        // with "配图".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineSendAct.class)
                .putExtra("ID_POSTER", "200001").putExtra("viewtype", 1).putExtra("cmd", "404").putExtra("content", "配图");
        ActivityController<TimeLineSendAct> c = Robolectric.buildActivity(TimeLineSendAct.class, intent).setup();
        TimeLineSendAct act = c.get();
        assertEquals(View.GONE, act.findViewById(R.id.rl_act_timelinesend_title).getVisibility());
        ((GridView) act.findViewById(R.id.grv_content)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(act).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(pic.getPath()));
        // The select_result extra carries the chosen paths in the same form the selector returns
        // them in the first test.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        act.findViewById(R.id.btn_right).performClick();
        waitFor(act::isFinishing);
        assertEquals("已发布", ShadowToast.getTextOfLatestToast());
        JsonObject floor = null;
        synchronized (backend) {
            for (JsonElement e : backend.state().getAsJsonArray("floors")) {
                // Floors of post 200001 have fid 2000010000 plus the floor number. With the seed's
                // two floors, this comment becomes floor 3.
                if (e.getAsJsonObject().get("fid").getAsLong() == 2000010003L) floor = e.getAsJsonObject();
            }
        }
        assertEquals("配图", floor.get("tc").getAsString());
        // rt is 1 for the single picture.
        assertEquals("1", floor.get("rt").getAsString());
        HttpURLConnection conn = (HttpURLConnection) new URL("http://cdnpic.service.example/forum/1/200001/00031.jpg").openConnection();
        assertEquals(200, conn.getResponseCode());
        c.pause().stop().destroy();
    }
}
