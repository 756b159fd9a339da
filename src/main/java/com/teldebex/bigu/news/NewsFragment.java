/*
 * Shows one news item in a WebView and records what the reader did with it. The item comes from
 * the host activity's intent. Loading marks the item as opened, and scrolling to the bottom marks
 * it as read. The mark button asks the presenter to toggle the collect state, and the local mark
 * store is updated only when that succeeds. Back saves the opened, read and collect flags and the
 * total reading time, then finishes with a result saying whether the collect state changed. The
 * refresh icon spins while a page loads.
 */
package com.teldebex.bigu.news;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.helper.MarkHelper;
import com.xs.lib.db.helper.NewsActionRepository;
import com.teldebex.bigu.BaseFragment;

public class NewsFragment extends BaseFragment implements NewsContract.NewsView
{
    private static final String TAG = "WebViewFactoryFragment";
    /**
     * Milliseconds for one full turn of the refresh icon while a page loads.
     */
    private static final int ROTATE_DURATION = 700;

    private NewsContract.MarkPresenter presenter;

    private String url;
    private News news;
    private NewsAction newsAction;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.btn_share) ImageView btnShare;
    @BindView(R.id.btn_mark) ImageView btnMark;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;

    private NewsWebView webView;
    private ObjectAnimator refreshAnimator;

    /**
     * Mirrors the local mark store and the mark button's selected state, and is flipped only in
     * onMarkSuccess.
     */
    private boolean collected = false;
    /**
     * Set when the fragment object is constructed, so the time counted in onBack runs from then,
     * not from page load.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Flips on each successful mark, so two successful toggles bring it back to false and the
     * result reports no net change.
     */
    private boolean collectChanged = false;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter registers itself for mark results in its constructor, and onDestroy undoes
        // that.
        presenter = new NewsMarkPresenter(this);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_news, container, false);
        ButterKnife.bind(this, view);
        webView = (NewsWebView) view.findViewById(R.id.frag_news_webview);
        return view;
    }

    @Override public void onDestroy()
    {
        // Unregistering before destruction stops mark results from calling back into this fragment
        // after it is gone.
        presenter.unregister();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void initWebView()
    {
        WebSettings settings = webView.getSettings();
        // 设置支持js
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);// 开启app缓存
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // 允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setNeedInitialFocus(true);

        // Ties the refresh animation to page loading: it starts when a page starts and stops when
        // it finishes.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                startRefreshAnim();
                super.onPageStarted(view, url, favicon);
            }

            @Override public void onPageFinished(WebView view, String url)
            {
                stopRefreshAnim();
                super.onPageFinished(view, url);
            }
        });

        bindScrollListener();
    }

    @Override protected void loadNews()
    {
        // The cast assumes the host is NewsAct, whose intent field carries the news item.
        NewsAct newsAct = (NewsAct) activity;
        if (newsAct.intent == null)
        {
            Toast.makeText(activity, "信息有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // If the "news" extra is missing, the early return leaves no page loaded and newsAction
        // unset.
        news = newsAct.intent.getParcelableExtra("news");
        if (news == null)
        {
            Toast.makeText(activity, "信息有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(news.getT()))
        {
            tvTitle.setText(news.getT());
        }

        NewsAction dbAction = NewsActionRepository.getNewsAction(activity.getApplication(), news.getIid());
        // Reusing the stored record carries over its earlier reading time and read flag, and a new
        // record starts empty.
        newsAction = dbAction != null ? dbAction : new NewsAction();
        // Opening the page records it as open before anything else is saved.
        newsAction.setOpen(NewsAction.NEWS_OPEN);

        // The configured info prefix and the item's url are joined as they are, with no separator
        // added.
        url = AppPrefs.getInstance().getConfigParam().getInfo() + news.getUrl();
        webView.loadUrl(url);

        // The initial collect state comes from the local mark store, not from the server.
        collected = MarkHelper.hasMark(getHostContext(), news.getIid());
        btnMark.setSelected(collected);
    }

    @OnClick(R.id.btn_mark) public void onCollect()
    {
        // Sends "2" to remove an existing collect and "1" to add one; collected changes only when
        // the presenter reports success.
        presenter.submitMark(String.valueOf(news.getIid()), collected ? "2" : "1");
    }

    @OnClick(R.id.btn_share) public void onShare()
    {
        // Builds the share image address from the res_info prefix, the item id and "/icon.jpg", so
        // id 42 gives prefix + "42/icon.jpg".
        activity.openUrlShare(news.getT(), "", AppPrefs.getInstance().getConfigParam().getRes_info() + news.getIid() + "/icon.jpg", url);
    }

    @OnClick(R.id.back)
    @Override public void onBack()
    {
        LogUtil.logDebug(TAG, "onBack");

        newsAction.setIid((int) news.getIid());
        newsAction.setCollect(collected ? NewsAction.NEWS_COLLECT : NewsAction.NEWS_UN_COLLECT);
        // Adds the whole seconds since startTime to the stored time, so 90 s now plus 30 s stored
        // gives 120, capped at NEWS_MAX_TIME.
        int currentT = (int) ((System.currentTimeMillis() - startTime) / 1000) + newsAction.getT();
        currentT = currentT <= NewsAction.NEWS_MAX_TIME ? currentT : NewsAction.NEWS_MAX_TIME;
        newsAction.setT(currentT);

        // Persists the opened, read, collect and time values in one write before the screen
        // closes.
        NewsActionRepository.upsertNewsAction(activity.getApplication(), newsAction);

        // RESULT_OK only when the collect state ended up different from how it started.
        activity.setResult(collectChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

        activity.finish();

        super.onBack();
    }

    @OnClick(R.id.btn_refresh) public void refresh()
    {
        webView.reload();
    }

    @Override public void onPrepare()
    {
    }

    @Override public void onMarkSuccess()
    {
        collectChanged = !collectChanged;
        Toast.makeText(activity, collected ? "取消收藏" : "已经收藏", Toast.LENGTH_SHORT).show();

        // Branches on the state before this toggle: a collected item has its mark deleted, and
        // otherwise a mark built from the news item is saved.
        if (collected)
        {
            MarkHelper.deleteMark(getHostContext(), news.getIid());
            newsAction.setCollect(NewsAction.NEWS_UN_COLLECT);
        }
        else
        {
            MarkHelper.saveMark(getHostContext(), news.news2mark());
            newsAction.setCollect(NewsAction.NEWS_COLLECT);
        }
        collected = !collected;
        btnMark.setSelected(collected);
    }

    @Override public void onMarkError()
    {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }

    private void startRefreshAnim()
    {
        // Builds a new animator only when none is spinning, so repeated page starts do not restart
        // the rotation.
        if (refreshAnimator == null || !refreshAnimator.isRunning())
        {
            // A linear, endlessly restarting 0–360° rotation gives a steady spin of one turn per
            // ROTATE_DURATION.
            refreshAnimator = ObjectAnimator.ofFloat(btnRefresh, "rotation", 0, 360);
            refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            refreshAnimator.setDuration(ROTATE_DURATION);
            refreshAnimator.start();
        }
    }

    private void stopRefreshAnim()
    {
        LogUtil.logInfo(TAG, "stopProgress");
        if (refreshAnimator != null && refreshAnimator.isRunning())
        {
            // Cancelling leaves the icon at whatever angle it had reached.
            refreshAnimator.cancel();
            btnRefresh.clearAnimation();
        }
    }

    private void bindScrollListener()
    {
        webView.setOnNewsScroolChangeListener(new NewsWebView.ScrollListener()
        {
            @Override public void onScrolled(int left, int top, int oldLeft, int oldTop)
            {
                // Content height is scaled to view pixels so it can be compared with the bottom
                // edge of the visible area.
                float contentHeight = webView.getContentHeight() * webView.getScale();
                // For example, with content 2000, view height 800 and scroll 1199.5, the gap is
                // 0.5, so the item counts as read.
                float currentHeight = webView.getHeight() + webView.getScrollY();
                // 滚动到底部时标记为已读
                // The scaled height is rarely whole, so the bottom is reached within one pixel.
                if ((contentHeight - currentHeight) < 1)
                {
                    // The read flag is only ever set here, never cleared, and it is saved on back.
                    newsAction.setRead(NewsAction.NEWS_READ);
                }
            }
        });
    }
}
