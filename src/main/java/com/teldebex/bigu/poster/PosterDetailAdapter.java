/*
 * Fills a list whose row 0 is the poster and whose other rows are its floors, one row per element
 * of the floor list. updatePoster and setFloors each replace the data and trigger a redraw.
 * getView then binds the text and builds picture URLs under a base path made of the forum resource
 * root, the forum id and the poster id. It takes author names and avatars from
 * PosterListFragment's shared user-info cache. Tapping a floor picture opens LivePhotoViewerAct on
 * that floor's picture list, and the report label passes the floor id to the ReportClickListener.
 */
package com.teldebex.bigu.poster;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.common.ViewCacheUtil;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.teldebex.bigu.posterList.PosterListFragment;

import java.util.ArrayList;
import java.util.List;

public class PosterDetailAdapter extends BaseAdapter {
    private static final int TYPE_POSTER = 0;
    private static final int TYPE_FLOOR = 1;
    private Context context;
    private Poster poster;
    /**
     * With 0, the poster's picture views are rebuilt from scratch; with 1, images are only
     * reloaded into views built by an earlier 0 pass; any other value leaves the pictures as they
     * are.
     */
    private int picMode = 0;
    private long posterId;
    private String forumId;
    private List<Floor> floors;
    private String picBaseUrl;
    private ReportClickListener listener;

    public PosterDetailAdapter(Context context, long posterId, String forumId, Poster poster, ReportClickListener listener) {
        this.context = context;
        this.forumId = forumId;
        this.posterId = posterId;
        this.poster = poster;
        this.listener = listener;
        initPicBaseUrl();
    }

    /**
     * Built once in the constructor from the ids given there; for example, forumId "7" and
     * posterId 123 give the resource root followed by "7/123/".
     */
    private void initPicBaseUrl() {
        picBaseUrl = AppPrefs.getInstance().getConfigParam().getRes_forum()
                + forumId + "/"
                + posterId + "/";
    }

    public void updatePoster(Poster poster, int picMode) {
        this.poster = poster;
        this.picMode = picMode;
        notifyDataSetChanged();
    }

    public void setFloors(List<Floor> floors) {
        // a copy: the presenter adds the next page to its list on another thread while this one is shown
        this.floors = new ArrayList<>(floors);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the poster, so the count is 1 before any floors arrive; 20 floors give
        // 21 rows.
        return floors == null ? 1 : floors.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_POSTER : TYPE_FLOOR;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the poster; position n maps to floors index n-1, so floors must be set
        // before rows past 0 are read.
        return position == 0 ? poster : floors.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? 0 : position - 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because there are two view types, the ListView only hands back a convertView with the
        // matching layout, so a layout is inflated only when convertView is null.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_FLOOR:
                    convertView = View.inflate(context, R.layout.item_poster_detail_floor, null);
                    break;
                case TYPE_POSTER:
                    convertView = View.inflate(context, R.layout.item_poster_detail_poster, null);
                    break;
            }
        }

        // Both layouts carry these four ids, so they are looked up before the type switch.
        ImageView iv_avatar = ViewCacheUtil.findCachedView(convertView, R.id.item_tl_iv_avatar);
        TextView tv_name = ViewCacheUtil.findCachedView(convertView, R.id.item_tl_tv_name);
        TextView tv_date = ViewCacheUtil.findCachedView(convertView, R.id.item_tl_tv_date);
        TextView tv_content = ViewCacheUtil.findCachedView(convertView, R.id.item_tv_content);

        // An empty name and a null user are the defaults, so a recycled row whose author is not
        // cached shows no name instead of the previous row's name.
        String name = "";
        UserInfo userInfo = null;
        switch (getItemViewType(position)) {
            case TYPE_POSTER:
                String rt = poster.getRt();
                userInfo = PosterListFragment.userInfoCache.get(poster.getUid());
                TextView tv_like = ViewCacheUtil.findCachedView(convertView, R.id.item_tv_like);
                TextView tv_comment = ViewCacheUtil.findCachedView(convertView, R.id.item_tv_comment);
                TextView tv_title = ViewCacheUtil.findCachedView(convertView, R.id.item_tv_title);
                LinearLayout ll_item_poster_pic = ViewCacheUtil.findCachedView(convertView, R.id.ll_item_poster_pic);

                tv_date.setText(poster.getT());
                tv_like.setText(String.valueOf(poster.getLc()));
                tv_comment.setText(String.valueOf(poster.getRc()));
                tv_title.setText(poster.getTt());
                tv_content.setText(poster.getTc());

                // Pictures are hidden when rt is empty or ends with the MP3, MP4 or separator
                // constant; otherwise rt must hold a decimal picture count, which is parsed after
                // trimming.
                if (TextUtils.isEmpty(rt) || rt.endsWith(AppConstants.MP3_EXT) || rt.endsWith(AppConstants.MP4_EXT) || rt.endsWith(AppConstants.SEPARATOR)) {
                    ll_item_poster_pic.setVisibility(View.GONE);
                    // 如果没用媒体资源，关闭图片View
                } else {
                    int picCount = Integer.parseInt(poster.getRt().trim());
                    // At most nine pictures are shown; for example, rt " 12 " parses to 12, is
                    // capped to 9, and gives URLs picBaseUrl + i + JPG_EXT for i from 1 to 9.
                    if (picCount > 9) picCount = 9;
                    switch (picMode) {
                        case 0:
                            // Clearing first stops a rebound row from stacking new pictures on top
                            // of old ones; each picture is added at full width with its natural
                            // height.
                            ll_item_poster_pic.removeAllViews();
                            ll_item_poster_pic.setVisibility(View.VISIBLE);
                            // ll_item_poster_pic线性布局
                            for (int i = 1; i <= picCount; i++) {
                                String url = picBaseUrl + "" + i + AppConstants.JPG_EXT;
                                ll_item_poster_pic.addView(createPhotoView(url), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            break;
                        // Mode 1 adds and removes no views: it reloads URL i into the existing
                        // child i-1, so it needs at least picCount children left by a mode 0 bind.
                        case 1:
                            for (int i = 1; i <= picCount; i++) {
                                String url = picBaseUrl + "" + i + AppConstants.JPG_EXT;
                                ImageLoader.getInstance().displayWithPlaceholder(context, url, R.drawable.default_error, (ImageView) ll_item_poster_pic.getChildAt(i - 1));
                            }
                            break;
                    }
                }

                break;
            case TYPE_FLOOR:
                final Floor floor = floors.get(position - 1);
                String frt = floor.getRt();
                userInfo = PosterListFragment.userInfoCache.get(floor.getUid());
                TextView tv_floor = ViewCacheUtil.findCachedView(convertView, R.id.item_tl_tv_floor);
                TextView tv_floor_report = ViewCacheUtil.findCachedView(convertView, R.id.item_tl_tv_floor_report);
                RelativeLayout picLayout = ViewCacheUtil.findCachedView(convertView, R.id.rl_item_floor_pic);
                tv_date.setText(floor.getT());
                // The label is the row position, so the first floor shows 1 because row 0 is the
                // poster.
                tv_floor.setText(position + "");
                tv_content.setText(floor.getTc());
                // The listener is replaced on every bind, so a recycled row reports the floor it
                // shows now, not the one it was first made for.
                tv_floor_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onReport(String.valueOf(floor.getFid()));
                    }
                });
                if (TextUtils.isEmpty(frt) || frt.endsWith(AppConstants.MP3_EXT) || frt.endsWith(AppConstants.MP4_EXT) || frt.endsWith(AppConstants.SEPARATOR)) {
                    picLayout.setVisibility(View.GONE);
                    // 如果没用媒体资源，关闭图片View
                } else {
                    picLayout.setVisibility(View.VISIBLE);
                    // All children are hidden first so that a recycled row that showed more
                    // pictures does not keep the extras; only the first picCount are made visible
                    // below.
                    for (int i = 0; i < picLayout.getChildCount(); i++) {
                        picLayout.getChildAt(i).setVisibility(View.GONE);
                    }

                    int picCount = Integer.parseInt(floor.getRt().trim());
                    if (picCount > 9) picCount = 9;
                    String url;
                    ArrayList<String> urls = new ArrayList<>();
                    // Each URL is picBaseUrl + characters 6 to 9 of the floor id's decimal form +
                    // i + JPG_EXT, so the id needs at least ten digits; the loop stops after
                    // picCount entries, so picCount 3 gives i = 1, 2, 3.
                    for (int i = 1; i <= 9; i++) {
                        if (i == picCount + 1) break;
                        url = picBaseUrl + String.valueOf(floor.getFid()).substring(6, 10) + i + AppConstants.JPG_EXT;
                        urls.add(url);
                    }
                    // The same URLs are loaded as 90 dp square crops into the first picCount
                    // children, so picLayout needs that many children. Each child's listener gets
                    // its zero-based index and the whole list, so the viewer opens at the tapped
                    // picture.
                    for (int i = 0; i < 9; i++) {
                        if (i == picCount) break;
                        url = picBaseUrl + String.valueOf(floor.getFid()).substring(6, 10) + (i + 1) + AppConstants.JPG_EXT;
                        picLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        picLayout.getChildAt(i).setOnClickListener(new PhotoClickListener(i, urls));
                        ImageLoader.getInstance().displayCropped(context, url, R.drawable.default_error, CommonUtil.dpToPx(context, 90.0F), CommonUtil.dpToPx(context, 90.0F), (ImageView) picLayout.getChildAt(i));
                    }
                }
                break;
        }

        // The avatar falls back to the default drawable when the author is not cached or has no
        // avatar URL; the name stays empty unless a nickname is set.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAv_u())) {
                ImageLoader.getInstance().displayResized(context, userInfo.getAv_u(), iv_avatar, CommonUtil.dpToPx(context, 30.0F));
            } else {
                ImageLoader.getInstance().displayResource(context, R.drawable.morentouxiang, iv_avatar);
            }
            if (!TextUtils.isEmpty(userInfo.getNick())) {
                name = userInfo.getNick();
            }
        } else {
            ImageLoader.getInstance().displayResource(context, R.drawable.morentouxiang, iv_avatar);
        }
        tv_name.setText(name);
        // The resolved name is written onto the Floor itself; setFloors copies the list but not
        // its elements, so any other holder of that Floor object sees the name too.
        if(getItemViewType(position) == TYPE_FLOOR){
            floors.get(position - 1).stairNick = name;
        }

        return convertView;
    }

    private ImageView createPhotoView(String thumbPath) {
        // The inflated layout's root must be an ImageView, or the cast fails.
        ImageView imageView = (ImageView) View.inflate(context, R.layout.item_poster_detail_poster_pic, null);
        ImageLoader.getInstance().displayWithPlaceholder(context, thumbPath, R.drawable.default_error, imageView);
        return imageView;
    }

    private class PhotoClickListener implements View.OnClickListener {
        private int position;
        private ArrayList<String> photoUrls;

        public PhotoClickListener(int position, ArrayList<String> urls) {
            this.position = position;
            photoUrls = urls;
        }

        @Override
        public void onClick(View view) {
            // The viewer receives the list-type constant, the full URL list under "photos" and the
            // start index under "pos".
            Intent intent = new Intent(context, LivePhotoViewerAct.class);
            intent.putExtra("TYPE_LIVEPHOTO", LivePhotoViewerAct.TYPE_STRING_LIST);
            intent.putExtra("photos", photoUrls);
            intent.putExtra("pos", position);
            context.startActivity(intent);
        }
    }

    /**
     * Called with the floor id as a decimal string when a floor's report label is tapped.
     */
    public interface ReportClickListener {
        void onReport(String id);
    }

}
