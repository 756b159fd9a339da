/*
 * Feeds a ListView with one goods header row followed by one row per comment. Row 0 uses the
 * header layout and shows the prices, description, spl text and an auto-turning image banner built
 * from goods.getPc() and goods.getG(). Rows 1..n show each comment's rating and text, plus its
 * author's avatar and nickname looked up in userInfoMap. The comment list may start as null and is
 * swapped in later through setComments. The shared map can be filled by the caller and shown by
 * calling notifyDataSetChanged.
 */
package com.teldebex.bigu.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Comment;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.common.BannerImageHolder;
import com.teldebex.bigu.common.ViewCacheUtil;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_COMMENT = 1;

    /**
     * 商品图片URL
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();

    private Context context;
    private Goods goods;
    /**
     * Null until comments arrive; getCount treats null as no comments, so only the header row is
     * shown.
     */
    private List<Comment> comments;

    /**
     * Same map object the fragment fills, so its new entries appear on the next rebind without
     * calling setComments.
     */
    private Map<String, UserInfo> userInfoMap;

    public GoodsAdapter(Context context, Goods goods, List<Comment> comments, Map<String, UserInfo> userInfoMap) {
        this.context = context;
        this.goods = goods;
        this.comments = comments;
        this.userInfoMap = userInfoMap;
    }


    /**
     * Replaces both sources and redraws; passing null comments shrinks the list back to just the
     * header.
     */
    public void setComments(List<Comment> comments, Map<String, UserInfo> userInfoMap) {
        this.comments = comments;
        this.userInfoMap = userInfoMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        int count = 0;

        if (comments == null) {
            count = 0;
        } else {
            count = comments.size();
        }
        // The extra 1 is the header row: 4 comments give 5 rows, and null or empty comments give
        // 1.
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than a Comment; callers needing row data
        // must go through comments.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle header and comment rows separately, so a non-null
        // convertView already has the layout its type expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);
        View view;

        if (convertView == null) {
            switch (itemViewType) {
                case VIEW_TYPE_COMMENT:
                    view = View.inflate(context, R.layout.item_goods_comment, null);
                    break;
                case VIEW_TYPE_HEAD:
                    view = View.inflate(context, R.layout.item_head_goodsdetail, null);
                    break;
                default:
                    // Not reached, since getItemViewType only yields the two types above.
                    view = convertView;
                    break;
            }
        } else {
            view = convertView;
        }

        // Binding runs on every call, recycled or new, because a recycled view still carries the
        // previous row's data.
        switch (itemViewType) {
            case VIEW_TYPE_COMMENT:
                bindCommentView(position, view);
                break;
            case VIEW_TYPE_HEAD:
                bindHeadView(view);
                break;
        }
        return view;
    }

    /**
     * 绑定评论的数据
     *
     * @param position
     * @param view
     */
    private void bindCommentView(int position, View view) {

        // 第0项是商品头部, 评论从第1项开始
        Comment comment = comments.get(position - 1);

        RatingBar star = ViewCacheUtil.findCachedView(view, R.id.item_goods_comment_rating);
        ImageView avatar = ViewCacheUtil.findCachedView(view, R.id.item_tl_iv_avatar);
        TextView name = ViewCacheUtil.findCachedView(view, R.id.item_tl_tv_name);

        star.setRating(comment.getS());

        if (comment.n == null || comment.n.isEmpty()) {

                comment.n = String.valueOf(comment.u);

        }

        name.setText(comment.n);

        // The map is keyed by uid, so it is looked up with the commenter's id.
        UserInfo userInfo = userInfoMap.get(String.valueOf(comment.getU()));
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAv_u())) {
                String avPath = userInfo.getAv_u();
                // The avatar is loaded resized to 38dp, converted to pixels for the current screen
                // density.
                ImageLoader.getInstance().displayResized(context, avPath,
                        avatar, CommonUtil.dpToPx(context, 38.0f));
            } else {
                ImageLoader.getInstance().displayResource(context, R.drawable.morentouxiang,
                        avatar);
            }

            if (!TextUtils.isEmpty(userInfo.getNick())) {
                String nickName = userInfo.getNick();
                name.setText(nickName);
            } else {
                name.setText("匿名");
            }
        } else {
            ImageLoader.getInstance().displayResource(context, R.drawable.morentouxiang,
                    avatar);
            name.setText("匿名");
        }


        TextView textView = (TextView) view.findViewById(R.id.tv_item_content);
        textView.setText(comment.getC());
    }

    /**
     * 绑定商品详情的数据
     *
     * @param view
     */
    private void bindHeadView(View view) {
        //商品售价
        TextView unit = (TextView) view.findViewById(R.id.tv_item_sell_price);
        //商品原价
        TextView original = (TextView) view.findViewById(R.id.tv_item_show_price);
        //商品介绍
        TextView info = (TextView) view.findViewById(R.id.tv_iheadgd_info);
        //商品地址
        TextView address = (TextView) view.findViewById(R.id.tv_iheadgd_address);

        TextView comment = (TextView) view.findViewById(R.id.tv_comment_count);

        TextView good = (TextView) view.findViewById(R.id.tv_good_comment);



        // Pads the price string to at least 3 characters with leading zeros, then drops the last
        // two, i.e. an integer division by 100: "1299" gives "12", and "5" becomes "005" and then
        // "0". The fraction is cut, not rounded.
        String salePrice = String.format("%3s", goods.apr).replace(" ", "0");
        salePrice = salePrice.substring(0, salePrice.length() - 2);
        salePrice = "￥" + salePrice;
        // The 0..1 range passed here covers only the leading ￥ character.
        SpannableStringBuilder builder = CommonUtil.relativeSizeSpan(0.7f, salePrice, 0, 1);
        unit.setText(builder);


        // Same formatting for the original price, e.g. "1999" becomes "￥19"; it is then drawn
        // struck through.
        String price = String.format("%3s", goods.pr).replace(" ", "0");
        price = price.substring(0, price.length() - 2);
        price = "￥" + price;
        builder = CommonUtil.relativeSizeSpan(0.6f, price, 0, 1);
        original.setText(builder);
        original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        info.setText(goods.d);
        address.setText(goods.spl);


        /**
         * 轮播图
         */
        ConvenientBanner convenientBanner = (ConvenientBanner) view.findViewById(R.id.act_goods_iv_pic);
        // Cleared first because the header is rebound each time getView runs for row 0; without it
        // the URLs would pile up on every rebind.
        bannerUrls.clear();
        // parseInt throws NumberFormatException when getPc() is not a plain integer; a count of 0
        // leaves the banner with no pages.
        int picCount=Integer.parseInt(goods.getPc());
        for (int i = 0; i < picCount; i++) {
            // Image names are 1-based: a count of 3 yields prefix + getG() + "/1.jpg", "/2.jpg"
            // and "/3.jpg", with the prefix taken from the stored config parameters.
            String url = AppPrefs.getInstance().getConfigParam().getDm_mall_goodspic() + goods.getG() + "/" + (i + 1) + ".jpg";
            bannerUrls.add(url);
        }
        convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, bannerUrls)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        //设置true才会让它动
        convenientBanner.setCanLoop(true);
        // With looping enabled, the banner moves to the next page every 3000 ms.
        convenientBanner.startTurning(3000L);

        convenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the viewer the whole current URL list, the tapped page index and
                // TYPE_LIVEPHOTO set to 1.
                Intent getImage = new Intent(context, LivePhotoViewerAct.class);
                getImage.putExtra("TYPE_LIVEPHOTO", 1);
                getImage.putExtra("photos", bannerUrls);
                getImage.putExtra("pos", position);
                context.startActivity(getImage);
            }
        });


    }

}
