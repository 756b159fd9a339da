/*
 * Adapts a list of news into one ListView row per item, showing the image and title. Rows are
 * reused through the ListView's convertView, and their child views are looked up through
 * ViewCacheUtil. setNewsList replaces the list and redraws; the divider is hidden under the last
 * row.
 */
package com.teldebex.bigu.main.newslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.News;
import com.teldebex.bigu.common.ViewCacheUtil;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context context;
    private List<News> newsList;

    public NewsAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows at all.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the News object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled one to rebind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_news, null);
        }
        ImageView imageView = ViewCacheUtil.findCachedView(convertView, R.id.item_iv);
        TextView textView = ViewCacheUtil.findCachedView(convertView, R.id.item_tv);
        View divder = ViewCacheUtil.findCachedView(convertView, R.id.item_devider);
        // With 5 items, only position 4 hides its divider; every other row shows it again, because
        // a recycled row may arrive with the divider hidden.
        if (position == newsList.size() - 1) {
            divder.setVisibility(View.INVISIBLE);
        } else {
            divder.setVisibility(View.VISIBLE);
        }
        News news = newsList.get(position);
        ImageLoader.getInstance().display(context, news.getIurl(), imageView);
        textView.setText(news.getT());

        return convertView;
    }
}
