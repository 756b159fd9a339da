/*
 * Feeds a ListView one row per NotificationBean, showing its content and its d value formatted by
 * CommonUtil.formatDate. The list can be swapped through setNotifications, which triggers a
 * redraw, and a null list counts as zero rows.
 */
package com.teldebex.bigu.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.db.entity.NotificationBean;
import com.teldebex.bigu.common.ViewCacheUtil;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private Context context;
    private List<NotificationBean> notifications;

    public NotificationAdapter(Context context, List<NotificationBean> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
     * ListView query getCount and getView again.
     */
    public void setNotifications(List<NotificationBean> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly and relies on the ListView to ask only for positions below
        // getCount.
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notification, null);
        }
        TextView tvContent = (TextView) ViewCacheUtil.findCachedView(convertView, R.id.tv_content);
        TextView tvTime = (TextView) ViewCacheUtil.findCachedView(convertView, R.id.tv_time);

        tvContent.setText( notifications.get(position).content);
        tvTime.setText( CommonUtil.formatDate(notifications.get(position).d));

        return convertView;
    }
}
