/*
 * Connects LiveFragment's annotated fields and click methods to the views of an inflated layout,
 * in the pattern ButterKnife generates. The constructor looks up each required view, stores it in
 * the fragment's fields and attaches debounced click listeners that call onAlbumMore, onVideoMore,
 * onBack and onCaseMore. The views carrying listeners are also kept here so they can be detached
 * later. unbind nulls every bound field, removes those listeners and drops the target, and a
 * second call throws.
 */
package com.teldebex.bigu.main.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View albumMoreView;
    private View videoMoreView;
    private View backView;
    private View caseMoreView;

    @UiThread
    public LiveFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup passes a description naming the field, which is used in the error raised
        // when the id is missing or the view has another type.
        target.mAlbumBanner = Utils.findRequiredViewAsType(source, R.id.frag_live_iv_album, "field 'mAlbumBanner'", ConvenientBanner.class);
        target.mAlbumTvTitle = Utils.findRequiredViewAsType(source, R.id.frag_live_album_tv_title, "field 'mAlbumTvTitle'", TextView.class);
        target.mAlbumTvIndicatorCount = Utils.findRequiredViewAsType(source, R.id.frag_live_album_tv_indicator_count, "field 'mAlbumTvIndicatorCount'", TextView.class);
        target.mAlbumTvIndicatorCur = Utils.findRequiredViewAsType(source, R.id.frag_live_album_tv_indicator_cur, "field 'mAlbumTvIndicatorCur'", TextView.class);
        // This view is both a field and a click target, so it is found once untyped, cast for the
        // field, then given the listener.
        View tvAlbumMore = Utils.findRequiredView(source, R.id.frag_live_tv_album_more, "field 'mTvAlbumMore' and method 'onAlbumMore'");
        target.mTvAlbumMore = Utils.castView(tvAlbumMore, R.id.frag_live_tv_album_more, "field 'mTvAlbumMore'", TextView.class);
        albumMoreView = tvAlbumMore;
        // DebouncingOnClickListener collapses rapid repeat taps, so one burst of taps opens the
        // album list once.
        tvAlbumMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlbumMore();
            }
        });
        View tvVideoMore = Utils.findRequiredView(source, R.id.frag_live_tv_video_more, "field 'mTvVideoMore' and method 'onVideoMore'");
        target.mTvVideoMore = Utils.castView(tvVideoMore, R.id.frag_live_tv_video_more, "field 'mTvVideoMore'", TextView.class);
        videoMoreView = tvVideoMore;
        tvVideoMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoMore();
            }
        });
        target.mVideoBanner = Utils.findRequiredViewAsType(source, R.id.fragment_live_iv_video, "field 'mVideoBanner'", ConvenientBanner.class);
        target.mVideoTvTitle = Utils.findRequiredViewAsType(source, R.id.frag_live_video_tv_title, "field 'mVideoTvTitle'", TextView.class);
        target.mVideoTvIndicatorCount = Utils.findRequiredViewAsType(source, R.id.frag_live_video_tv_indicator_count, "field 'mVideoTvIndicatorCount'", TextView.class);
        target.mVideoTvIndicatorCur = Utils.findRequiredViewAsType(source, R.id.frag_live_video_tv_indicator_cur, "field 'mVideoTvIndicatorCur'", TextView.class);
        target.mCaseRecyclerview = Utils.findRequiredViewAsType(source, R.id.frag_live_case_recyclerview, "field 'mCaseRecyclerview'", RecyclerView.class);
        target.mRLTitlebar = Utils.findRequiredViewAsType(source, R.id.in_livealbum_title_bar, "field 'mRLTitlebar'", RelativeLayout.class);
        // The back and case-more views have no field in the fragment, only a click method, so they
        // are never cast.
        View back = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        View tvCaseMore = Utils.findRequiredView(source, R.id.frag_live_tv_case_more, "method 'onCaseMore'");
        caseMoreView = tvCaseMore;
        tvCaseMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCaseMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAlbumBanner = null;
        target.mAlbumTvTitle = null;
        target.mAlbumTvIndicatorCount = null;
        target.mAlbumTvIndicatorCur = null;
        target.mTvAlbumMore = null;
        target.mTvVideoMore = null;
        target.mVideoBanner = null;
        target.mVideoTvTitle = null;
        target.mVideoTvIndicatorCount = null;
        target.mVideoTvIndicatorCur = null;
        target.mCaseRecyclerview = null;
        target.mRLTitlebar = null;

        // Listeners are removed because each anonymous listener holds the target, which would keep
        // the fragment reachable through these views.
        albumMoreView.setOnClickListener(null);
        albumMoreView = null;
        videoMoreView.setOnClickListener(null);
        videoMoreView = null;
        backView.setOnClickListener(null);
        backView = null;
        caseMoreView.setOnClickListener(null);
        caseMoreView = null;

        // Cleared last, after all field and listener cleanup, so the guard above trips on any
        // later call.
        this.target = null;
    }
}
