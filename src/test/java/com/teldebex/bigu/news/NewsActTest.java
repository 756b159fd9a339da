package com.teldebex.bigu.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.xs.lib.core.bean.ConfigParam;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.helper.MarkHelper;
import com.xs.lib.db.helper.NewsActionRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActTest extends JobTestBase {

    /**
     * The article opens at the configured info address; collecting it is sent to the server and kept, and said;
     * sharing passes its address on; scrolled to its bottom it counts as read; back records the visit and tells the
     * list the mark changed.
     */
    @Test
    @Config(shadows = ScaledPageShadow.class)
    public void readCollectShareAndBack() throws Exception {
        // Marking is sent to the server for a logged-in user.
        logIn(SEED_UID);
        ConfigParam config = new ConfigParam();
        config.setInfo("http://cdnpic.service.example/info/");
        config.setRes_info("http://cdnpic.service.example/info/res/");
        AppPrefs.getInstance().saveConfigParam(config);
        News news = new News(100002, "春季养生要点", 2, "100002.html", "节气", 0, "http://cdnpic.service.example/img/b.jpg");
        ActivityController<NewsAct> c = Robolectric.buildActivity(NewsAct.class,
                new Intent().putExtra("news", news)).setup();
        NewsAct act = c.get();
        // The title is filled in after setup returns, so the test waits until it is not empty.
        waitFor(() -> ((TextView) act.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("春季养生要点", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://cdnpic.service.example/info/100002.html",
                shadowOf((NewsWebView) act.findViewById(R.id.frag_news_webview)).getLastLoadedUrl());

        act.findViewById(R.id.btn_mark).performClick();
        waitFor(() -> "已经收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MarkHelper.hasMark(act.getApplication(), 100002));
        assertTrue(act.findViewById(R.id.btn_mark).isSelected());
        // The backend's state is read under its lock, as every read of it in these tests is.
        synchronized (backend) {
            // The server keeps the user's marks as one string; a single mark gives "100002".
            assertEquals("100002", backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("_marks").getAsString());
        }

        act.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser; the share intent itself travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://cdnpic.service.example/info/100002.html"));
        shadowOf(Looper.getMainLooper()).idle(); // taps closer than a frame count once

        NewsWebView page = act.findViewById(R.id.frag_news_webview);
        // Content height 1001 at scale 2.625 is 2627.625 px, cast down to 2627. With the bottom
        // scrolled to 2627, the page must still count as read although a fraction is left over.
        page.scrollTo(0, (int) (ScaledPageShadow.HEIGHT * ScaledPageShadow.SCALE) - page.getHeight());
        act.findViewById(R.id.back).performClick();
        assertTrue(act.isFinishing());
        // RESULT_OK tells the list that the mark changed.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        NewsAction action = NewsActionRepository.getNewsAction(act.getApplication(), 100002);
        assertEquals(2, action.getOpen());
        assertEquals(2, action.getRead());
        c.pause().stop().destroy();
    }

    /**
     * Collecting and dropping the mark again leaves nothing changed for the list; the seconds read add up to at most
     * 240 (the page times with the wall clock, so the stored seconds start past the cap); a failed mark and a missing
     * article are said.
     */
    @Test
    public void markTwiceFailedMarkAndMissingNews() throws Exception {
        logIn(SEED_UID);
        News news = new News(100001, "辟谷前的准备", 1, "100001.html", "养生", 0, null);
        // The stored visit already holds 250 seconds, past the 240 cap, so this visit's own
        // seconds cannot keep the sum under it.
        NewsActionRepository.saveNewsAction(RuntimeEnvironment.getApplication(), new NewsAction(100001, 2, 1, 1, 1, 250));
        ActivityController<NewsAct> c = Robolectric.buildActivity(NewsAct.class,
                new Intent().putExtra("news", news)).setup();
        NewsAct act = c.get();
        waitFor(() -> ((TextView) act.findViewById(R.id.tv_title)).getText().length() > 0);
        act.findViewById(R.id.btn_mark).performClick();
        waitFor(() -> "已经收藏".equals(ShadowToast.getTextOfLatestToast()));
        act.findViewById(R.id.btn_mark).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MarkHelper.hasMark(act.getApplication(), 100001));
        // With the server down the third mark fails, and the button stays unselected.
        backend.stop();
        act.findViewById(R.id.btn_mark).performClick();
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.findViewById(R.id.btn_mark).isSelected());
        act.onBackPressed(); // the back key ends the visit as the title bar's button does
        // The article was marked and unmarked again, so nothing changed for the list and the
        // result is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        NewsAction visit = NewsActionRepository.getNewsAction(act.getApplication(), 100001);
        // 250 stored plus this visit's seconds is capped at 240.
        assertEquals(240, visit.getT());
        assertEquals(1, visit.getCollect()); // the mark was dropped again
        c.pause().stop().destroy();
        backend.start();

        // With no extras at all, the activity gets no article.
        ActivityController<NewsAct> none = Robolectric.buildActivity(NewsAct.class).setup();
        waitFor(() -> "信息有误".equals(ShadowToast.getTextOfLatestToast()));
        none.pause().stop().destroy();
    }

    /** A page laid out at a scale whose content height in pixels is not whole, as on most screens. */
    @Implements(WebView.class)
    public static class ScaledPageShadow extends ShadowWebView {
        /**
         * 1001 × 2.625 = 2627.625, a height in pixels that is not whole.
         */
        static final int HEIGHT = 1001;
        static final float SCALE = 2.625f;

        @Implementation
        protected int getContentHeight() {
            return HEIGHT;
        }

        @Implementation
        protected float getScale() {
            return SCALE;
        }
    }
}
