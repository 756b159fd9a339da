/*
 * Shows a paged list of goods with pull-to-refresh, load-more at the bottom, and shortcuts to the
 * order and shop screens. It creates a MarketPresenter in onCreate and asks it for a page in
 * loadData, onRefresh and onLoad. The presenter answers on the main thread through
 * onGoodsListLoaded. That callback either appends the page to goodsList or makes the page the new
 * goodsList, and GoodsAdapter reads goodsList directly each time it draws. The refreshing flag,
 * set in onRefresh and cleared when a refreshed page arrives, decides which of the two happens.
 */
package com.teldebex.bigu.main.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultEvent;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Classify;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.common.ViewCacheUtil;
import com.teldebex.bigu.goods.GoodsAct;
import com.teldebex.bigu.order.MyOrderAct;
import com.teldebex.bigu.shop.MyShopAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, MarketContract.View, MySwipeRefreshLayout.OnLoadListener {

    private static final String TAG = "MarketFragment";

    private static final int REQUEST_USER_INFO = 101;

    private MarketContract.Presenter presenter;

    /**
     * Backing list for GoodsAdapter and onItemClick. It is null until the first non-empty page
     * arrives; after that it is a received list itself, with any later pages appended to it.
     */
    private List<Goods> goodsList;

    private MySwipeRefreshLayout refreshLayout;
    private ListView listView;
    private GoodsAdapter adapter;
    private TextView footerText;
    private ProgressBar footerProgressBar;
    private TextView pointText;
    /**
     * Set by a pull until its first page arrives, which then replaces the goods shown.
     */
    private boolean refreshing;

    /**
     * Registers with EventBus for ActivityResultEvent and creates the presenter before any view
     * exists; the EventBus registration is dropped again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");
        EventBus.getDefault().register(this);
        presenter = new MarketPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_market, container, false);

        // Shows the title bar's right-hand item and routes its taps to onClick, which opens
        // MyOrderAct.
        view.findViewById(R.id.tv_title_bar_right).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_title_bar_right).setOnClickListener(this);

        view.findViewById(R.id.rl_frag_market_shop).setOnClickListener(this);
        pointText = (TextView) view.findViewById(R.id.tv_frag_market_point);

        listView = (ListView) view.findViewById(R.id.fragment_market_lv);
        listView.setOnItemClickListener(this);

        // The refresh layout is given the list as its child view here; its refresh listener is
        // attached in initViews and its load listener from onGoodsListLoaded.
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setChildView(listView);

        // Inflated without a parent; setFooterState switches its text and progress bar to show the
        // loading state.
        View footerView = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text_more);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);

        listView.addFooterView(footerView);

        return view;
    }

    /**
     * The footer is added after the goods rows, so it sits at position goodsList.size().
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The size check skips the footer row, e.g. with 10 goods a tap at position 10 does
        // nothing; the tapped Goods goes to GoodsAct as the "goods" extra.
        if (goodsList != null && position < goodsList.size()) {
            Intent intent = new Intent(activity, GoodsAct.class);
            intent.putExtra("goods", goodsList.get(position));
            activity.startActivity(intent);
        }
    }

    /**
     * The adapter gets the application context, so rows it inflates do not hold the activity. The
     * load-more listener is attached later, from onGoodsListLoaded.
     */
    @Override
    protected void initViews() {
        adapter = new GoodsAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Uses footer state 1, the same state set after each delivered page, and asks for the
     * presenter's current page without resetting it.
     */
    @Override
    protected void loadData() {
        setFooterState(1, footerText, footerProgressBar);
        presenter.loadGoodsList(false);
    }

    /**
     * Passes the event's resultCode, extraValue and data on as the request code, result code and
     * intent of onActivityResult.
     */
    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        onActivityResult(event.resultCode, event.extraValue,
                event.data);
    }

    /**
     * Only REQUEST_USER_INFO reads anything: a MyUserInfo from the "userinfo" extra, and only when
     * data is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_USER_INFO:
                if (data != null) {
                    MyUserInfo userInfo = data.getParcelableExtra("userinfo");
                    if (userInfo == null) {

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Both targets are started with the host context; other ids fall through to default and are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_right:
                startActivity(new Intent(getHostContext(), MyOrderAct.class));
                break;

            case R.id.rl_frag_market_shop:
                startActivity(new Intent(getHostContext(), MyShopAct.class));
                break;

            default:
                break;
        }
    }

    /**
     * The flag is set before asking for page 0, so the reply replaces the shown goods instead of
     * being appended to them.
     */
    @Override
    public void onRefresh() {
        LogUtil.logDebug(TAG, "onRefresh");
        refreshing = true;
        presenter.loadGoodsList(true);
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

    /**
     * Unregisters the presenter from EventBus while the views go away, so no later reply calls
     * onGoodsListLoaded against refreshLayout and the adapter.
     */
    @Override
    public void onDestroyView() {
        presenter.destroy();
        super.onDestroyView();
        LogUtil.logInfo(TAG, "onDestroyView");
    }

    /**
     * Drops the fragment's EventBus registration made in onCreate and destroys the presenter.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logInfo(TAG, "onDetach");
    }

    /**
     * Receives null when a page came back empty or failed, and the page's goods otherwise; the
     * refresh spinner is stopped in both cases.
     */
    @Override
    public void onGoodsListLoaded(List<Goods> goods) {
        LogUtil.logInfo(TAG, "onGoodsListResp-------------------------");
        refreshLayout.setRefreshing(false);

        // refreshing stays set on this branch, so after an empty or failed refresh the next
        // non-empty page still replaces the list.
        if (goods == null || goods.size() == 0) {

            setFooterState(2, footerText, footerProgressBar);
            // Removing the load listener stops reaching the bottom from calling onLoad again right
            // away; the Handler runs on the calling main thread and re-attaches it three seconds
            // later.
            refreshLayout.removeOnLoadListener();

            // re-enable loading more after a short pause
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setOnLoadListener(MarketFragment.this);
                }
            }, 3000);
        } else {
            setFooterState(1, footerText, footerProgressBar);

            // Pages are appended to the list already shown; when nothing is shown yet, or a pull
            // reloaded the first page, the received list itself becomes the backing list.
            if(goodsList != null && goodsList.size()!= 0 && !refreshing) {
                goodsList.addAll(goods);
            } else {
                // Example: after a pull, refreshing is true, so a 20-item first page replaces 40
                // shown goods instead of making 60. Clearing the flag lets later pages append
                // again.
                goodsList = goods;
                refreshing = false;
            }
            refreshLayout.setLoading(false);
            adapter.notifyDataSetChanged();

            // Re-attaches load-more after each delivered page, including after the empty branch
            // removed it.
            if (goodsList != null && goodsList.size() != 0) {
                refreshLayout.setOnLoadListener(this);
            }
        }


    }

    @Override
    public void onClassifyListLoaded(List<Classify> classifyList) {
        if (classifyList != null && classifyList.size() == 0) {
        }
    }

    /**
     * A page is requested only when isStart is true and mNoMoreData is false, and footer state 0
     * is set, since isStart is true there. With mNoMoreData true, footer state 2 is shown and
     * nothing is requested. With isStart false and mNoMoreData false, nothing happens.
     */
    @Override
    public void onLoad(boolean isStart) {
        LogUtil.logDebug(TAG, "onLoad   isStart=" + isStart);
        if (!mNoMoreData && isStart) {
            presenter.loadGoodsList(false);
            setFooterState(isStart ? 0 : 1, footerText, footerProgressBar);
        } else if (mNoMoreData) {
            setFooterState(2, footerText, footerProgressBar);
        }
    }

    /**
     * Keeps no copy of the goods and reads the fragment's goodsList on every call, so changing
     * goodsList and then calling notifyDataSetChanged is all a reload needs.
     */
    private class GoodsAdapter extends BaseAdapter {
        private Context context;

        public GoodsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 until the first page arrives, so the adapter can be set in initViews
            // before any data exists.
            if (goodsList == null) {
                return 0;
            } else {
                return goodsList.size();
            }
        }

        /**
         * Returns the position, not the Goods; callers look the item up in goodsList themselves,
         * as onItemClick does.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup parent) {
            // Recycled rows are reused. The child views are found through ViewCacheUtil on each
            // bind, and each of them is set again below so nothing from an earlier row shows.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_goods, null);
            }

            TextView tv_item_title = ViewCacheUtil.findCachedView(convertView, R.id.tv_item_name);
            ImageView iv_item_pic = ViewCacheUtil.findCachedView(convertView, R.id.iv_item_good);
            TextView tv_item_description = ViewCacheUtil.findCachedView(convertView, R.id.tv_item_description);
            TextView apr = ViewCacheUtil.findCachedView(convertView, R.id.tv_item_sell_price);
            TextView pr = ViewCacheUtil.findCachedView(convertView, R.id.tv_item_show_price);
            View devider = ViewCacheUtil.findCachedView(convertView, R.id.item_devider);

            // The divider is hidden only under the last goods row, e.g. position 9 of 10, so no
            // line sits just above the footer.
            if (position == goodsList.size() - 1) {
                devider.setVisibility(View.GONE);
            } else {
                devider.setVisibility(View.VISIBLE);
            }

            Goods good = goodsList.get(position);
            tv_item_title.setText(good.n);
            tv_item_description.setText(good.d);

            // The value is left-padded with zeros to at least three characters, then its last two
            // characters are cut: 5 becomes "005" and shows as ￥0, while 1299 shows as ￥12. The
            // padding keeps at least one digit before the cut, and the span covers index 0 to 1,
            // the ￥ sign, at scale 0.7.
            String aprStr = String.format("%3s", good.apr).replace(" ", "0");
            apr.setText(CommonUtil.relativeSizeSpan(0.7f , "￥" + aprStr.substring(0, aprStr.length() - 2), 0, 1));

            // The same padding and cut is applied to the shown price, with scale 0.6 over the ￥
            // sign.
            String prStr = String.format("%3s", good.pr).replace(" ", "0");
            pr.setText(CommonUtil.relativeSizeSpan(0.6f , "￥" + prStr.substring(0, prStr.length() - 2), 0, 1));
            // Draws the shown price struck through; the flag is set on the TextView's own paint on
            // every bind.
            pr.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The picture URL is the goods-picture base from the app config, followed by the
            // goods' getG() value and "/1.jpg".
            String picUrl = AppPrefs.getInstance().getConfigParam().getDm_mall_goodspic() + good.getG() +"/1.jpg";
            LogUtil.logDebug(TAG, "loading goods pic for " + good.getG() + "   url=" + picUrl);
            ImageLoader.getInstance().display(context, picUrl, iv_item_pic);

            return convertView;
        }
    }
}
