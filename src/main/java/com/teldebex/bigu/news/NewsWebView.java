/*
 * Forwards each scroll change to a single listener set through setOnNewsScroolChangeListener,
 * which NewsFragment uses to detect reaching the bottom of the page.
 */
package com.teldebex.bigu.news;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NewsWebView extends WebView
{
    public ScrollListener scrollListener;

    public NewsWebView(Context context)
    {
        super(context);
    }

    public NewsWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called on every scroll change without a null check, so it must be set
        // before the content can scroll.
        scrollListener.onScrolled(l, t, oldl, oldt);
    }

    public void setOnNewsScroolChangeListener(ScrollListener listener)
    {
        // Replaces any earlier listener, because only one is held.
        this.scrollListener = listener;
    }

    public interface ScrollListener
    {
        /**
         * @param l    left
         * @param t    top
         * @param oldl oldleft
         * @param oldt oldtop
         */
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
