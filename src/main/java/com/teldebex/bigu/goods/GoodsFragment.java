/*
 * Shows one goods item's detail screen inside GoodsAct and acts as the view for GoodsPresenter.
 * onCreate builds the presenter. initData reads the Goods parcelable from the activity's stored
 * Intent, sets the title, requests comments and installs a GoodsAdapter with no comments yet.
 * Results return through showComments and showUserInfos, which update the adapter and the list
 * footer. The buttons open the shop, open the cart with this item, or close the screen, and the
 * presenter is released when the view is destroyed.
 */
package com.teldebex.bigu.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Comment;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.entity.OrderGoods;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.cart.CartAct;
import com.teldebex.bigu.shop.MyShopAct;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsFragment extends BaseFragment implements View.OnClickListener, GoodsContract.View {

    private static final String TAG = "GoodsFragment";
    /**
     * Static, so it is shared by every GoodsFragment and outlives each one: entries keyed by uid
     * accumulate, and a later user with the same uid replaces the earlier entry.
     */
    public static Map<String, UserInfo> userInfoMap = new HashMap<>();
    protected Goods goods;
    private int unusedCount;
    private GoodsAdapter adapter;
    private GoodsContract.Presenter presenter;
    private TextView moreText;
    private ProgressBar progressBar;
    private ListView        listView;



    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_frag_market_point)
    TextView mTvShopPoint;

    /**
     * 点击shop图标, 进入我的店铺界面
     */
    @OnClick(R.id.tv_frag_goodsdetail_shop)
    public void onShopClick() {
        Intent intentMyShop = new Intent(activity, MyShopAct.class);
        startActivity(intentMyShop);
    }

    /**
     * 加入购物车
     */
    @OnClick(R.id.btn_goodsdetail_addshop)
    public void onAddShopClick() {
        Intent intentCart = new Intent(activity, CartAct.class);
        // CartAct receives a one-item OrderGoods list under the key "oglist".
        ArrayList<OrderGoods> ogList = new ArrayList<>();
        // apr must be a plain integer string or parseInt throws; the adapter formats the same
        // value as the sale price.
        int apr = Integer.parseInt(goods.apr);
        OrderGoods og = new OrderGoods(goods.g, 1, apr, apr, 0);
        og.setN(goods.n);
        ogList.add(og);
        intentCart.putParcelableArrayListExtra("oglist", ogList);
        activity.startActivity(intentCart);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        // Finishes the hosting activity before the base back handling runs.
        activity.finish();
        super.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");
        // Creating the presenter registers it on the EventBus, so comment results can arrive as
        // soon as a request completes.
        presenter = new GoodsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_goods_detail, container,
                false);

        ButterKnife.bind(this, view);
        listView = (ListView) view.findViewById(R.id.lv_fragment_goodsdetail);
        //给listview 添加底部
        View footView = inflater.inflate(R.layout.listview_footer, null);
        moreText = (TextView) footView.findViewById(R.id.text_more);
        progressBar = (ProgressBar) footView.findViewById(R.id.load_progress_bar);
        // The footer is added here, before initData calls setAdapter, which older Android versions
        // require for footer views.
        listView.addFooterView(footView);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logInfo(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logInfo(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        // Unregisters the presenter from the EventBus so results stop calling into this fragment
        // once its views are gone.
        presenter.release();
        super.onDestroyView();
        LogUtil.logInfo(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.release();
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logInfo(TAG, "onDetach");
    }

    @Override
    protected void initData() {
        LogUtil.logInfo(TAG, "----------initData=");
        // The cast assumes the host is GoodsAct, whose onCreate stored the intent field; any other
        // activity throws ClassCastException.
        GoodsAct goodsAct = (GoodsAct) activity;
        if (goodsAct.intent != null) {
            // Expects a Goods parcelable under "goods"; without it goods is null and getN()
            // throws.
            goods = goodsAct.intent
                    .getParcelableExtra("goods");

            mTvTitle.setText(goods.getN());

            /**
             * 获取商品的评论
             */
           presenter.loadComments(goods.getG());

            // Comments start as null, so only the header row shows until showComments supplies
            // them.
            adapter = new GoodsAdapter(activity, goods, null, userInfoMap);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(activity, "信息有误", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void initView() {
        LogUtil.logInfo(TAG, "----------initView=");

    }

    @Override
    public void showUserInfos(List<UserInfo> userInfos) {

        // Keyed by getUid(), the same string form the adapter looks up with String.valueOf of each
        // comment's getU().
        for (UserInfo user : userInfos) {
            userInfoMap.put(user.getUid(), user);
        }
        // Redraws the visible rows so avatars and names from the new entries replace the defaults.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示评论
     *
     * @param comments
     */
    @Override
    public void showComments(List<Comment> comments) {
        LogUtil.logDebug(TAG, "onCommentResp");
        // setComments also calls notifyDataSetChanged, so the list is redrawn before the footer is
        // updated.
        adapter.setComments(comments,userInfoMap);

        if(comments==null||comments.size()==0){
            setFooterState(2,moreText,progressBar);
        }else{
            setFooterState(1,moreText,progressBar);
        }
    }

}
