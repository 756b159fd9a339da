/*
 * Backs a ListView whose row 0 is a banner carousel and whose later rows each show two news items
 * side by side. With n items the count is ceil(n/2) + 1. Each news row p shows items 2(p-1) and
 * 2(p-1)+1. Banner clicks either open a web page or open the free course list, depending on the
 * banner type. There are two view types, so the ListView only recycles the header for the header
 * and a news row for news rows.
 */
package com.teldebex.bigu.main.newslist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.xs.lib.core.bean.Bunner;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.News;
import com.teldebex.bigu.common.BannerImageHolder;
import com.teldebex.bigu.common.ViewCacheUtil;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.mycourse.MyCourseAct;
import com.teldebex.bigu.news.NewsAct;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerAdapter extends BaseAdapter {
    public static final String TAG_NAME = "NewsBannerAdapter";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NEWS = 1;
    private Context context;
    private List<News> newsList;
    /**
     * Poster URLs in the same order as banners, so a carousel index maps straight back to its
     * Bunner; rebuilt on each setBanners call.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();
    private List<Bunner> banners;

    public NewsBannerAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public void setBanners(List<Bunner> banners) {
        bannerUrls.clear();
        // A null argument empties bannerUrls, which hides the carousel, but banners keeps its
        // previous value.
        if (banners != null) {
            this.banners = banners;
            for (int i = 0; i < banners.size(); i++)
                bannerUrls.add(banners.get(i).getPosterurl());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size;
        if (newsList == null) {
            size = 0;
        } else {
            // Halves the list, rounding up. 5 items give 3 news rows and 4 in all; 4 items give 2
            // news rows and 3 in all; a null list gives only the header.
            if (newsList.size() % 2 == 0) {
                size = newsList.size() / 2;
            } else {
                size = newsList.size() / 2 + 1;
            }
        }
        return size + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getViewTypeCount; the ListView uses this to hand back a recycled view of
        // the same layout.
        return position == 0 ? TYPE_HEADER : TYPE_NEWS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when nothing was recycled; a recycled view already has the right
            // layout for its type, so it is just rebound below.
            switch (getItemViewType(position)) {
                case TYPE_HEADER:
                    convertView = View.inflate(context, R.layout.item_head_newsbanner, null);
                    break;
                case TYPE_NEWS:
                    convertView = View.inflate(context, R.layout.item_news_comment, null);
                    break;
            }
        }
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindBanner(convertView);
                break;
            case TYPE_NEWS:
                bindNewsRow(position, convertView);
                break;
        }
        return convertView;
    }

    /**
     * 绑定banner
     *
     * @param convertView
     */
    private void bindBanner(View convertView) {
        ConvenientBanner cbanner_news = (ConvenientBanner) convertView.findViewById(R.id.cbanner_news);
        // bannerUrls is created with the adapter, so in practice this checks only for emptiness;
        // with no banners the carousel is hidden.
        if (bannerUrls == null || bannerUrls.size() == 0) {
            cbanner_news.setVisibility(View.GONE);
        } else {
            cbanner_news.setVisibility(View.VISIBLE);
            // The carousel pages are built from the poster URLs, each shown by a new
            // BannerImageHolder, with two indicator drawables for normal and focused pages.
            cbanner_news.setPages(new CBViewHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            }, bannerUrls).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            cbanner_news.setCanLoop(true);
            // While looping, the carousel turns to the next page every 3000 ms.
            cbanner_news.startTurning(3000L);
            cbanner_news.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(int index) {
                    // The type string is parsed as an int, so a non-numeric type throws
                    // NumberFormatException; types other than the two handled do nothing.
                    switch (Integer.parseInt(banners.get(index).getType())) {
                        case Bunner.TYPE_HTTP:
                            Intent intent = new Intent(context, CourseWebAct.class);
                            intent.putExtra("title", "活动详情");
                            intent.putExtra("url", banners.get(index).getAction());
                            intent.putExtra("imageurl", banners.get(index).getPosterurl());
                            intent.putExtra("desc", "");
                            context.startActivity(intent);
                            break;
                        case Bunner.TYPE_FUNCTION:
                            // Only this one action string opens a screen; other function banners
                            // are ignored.
                            if ("page-course-freelist".equals(banners.get(index).getAction())) {//开启免费课程列表
                                openFreeCourseList();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 开启免费课程列表
     */
    public void openFreeCourseList() {
        Intent intent = new Intent(context, MyCourseAct.class);
        intent.putExtra("TYPE_COURSE", 3);
        context.startActivity(intent);
    }

    /**
     * 绑定新闻item
     */
    private void bindNewsRow(int position, View convertView) {
        // Row p (p ≥ 1) begins at item (p-1)*2, so row 3 shows items 4 and 5.
        final News news = newsList.get((position - 1) * 2);

        //NewsBanner 左侧
        RelativeLayout rlyLeft = ViewCacheUtil.findCachedView(convertView, R.id.in_left);
        ImageView ivLeft = (ImageView) rlyLeft.findViewById(R.id.iv_img);
        TextView tvLeft = (TextView) rlyLeft.findViewById(R.id.tv_content);

        ImageLoader.getInstance().display(context, news.getIurl(), ivLeft);
        tvLeft.setText(news.getT());
        // The listener is set again on every bind so that a recycled row opens the news it now
        // shows.
        rlyLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(news);
            }
        });

        //NewsBanner 右侧
        RelativeLayout rlyRight = ViewCacheUtil.findCachedView(convertView, R.id.in_right);

        // Hides the right slot when the second index is past the end. With 5 items, row 3 has
        // right index 5 and 5 <= 5, so the slot is hidden; INVISIBLE keeps the left half's width.
        if (newsList.size() <= (position - 1) * 2 + 1) {
            rlyRight.setVisibility(View.INVISIBLE);
        } else {
            rlyRight.setVisibility(View.VISIBLE);
            final News news2 = newsList.get((position - 1) * 2 + 1);
            ImageView ivRight = (ImageView) rlyRight.findViewById(R.id.iv_img);
            TextView tvRight = (TextView) rlyRight.findViewById(R.id.tv_content);

            ImageLoader.getInstance().display(context, news2.getIurl(), ivRight);
            tvRight.setText(news2.getT());
            rlyRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNews(news2);
                }
            });
        }
    }

    /**
     * 打开新闻详情页面
     */
    private void openNews(News news) {
        Intent intent = new Intent(context, NewsAct.class);
        // For putExtra, News must be Serializable or Parcelable.
        intent.putExtra("news", news);
        context.startActivity(intent);
    }
}
