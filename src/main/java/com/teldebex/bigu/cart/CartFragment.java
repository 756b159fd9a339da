/*
 * Cart screen that lists the OrderGoods entries handed over in the host CartAct's intent extra
 * "oglist" and shows their summed amount. initData loads goodsList and writes the sum to sumTv.
 * The inner CartAdapter reads the same goodsList live to draw each row with an image, a name, the
 * formatted getPp(), a row total and plus and minus buttons. A button click changes getC() on that
 * entry, refreshes the row's own texts, then calls updateGoodsCount, which recomputes the sum. The
 * back control finishes the host activity.
 */
package com.teldebex.bigu.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.OrderGoods;
import com.teldebex.bigu.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CartFragment extends BaseFragment implements View.OnClickListener, CartContract.View {
    private static final String TAG = "CartFragment";
    private CartAdapter adapter;
    private Button checkoutBtn;
    private ListView goodsListView;
    /**
     * Null until initData reads the extra; CartAdapter reads this same list live in getCount and
     * getView, and the row buttons edit its entries in place.
     */
    protected ArrayList<OrderGoods> goodsList;
    private TextView sumTv;
    private CartContract.Presenter presenter;
    /**
     * Set by CartFragment_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.tv_title)    TextView mTvTitle;


    public CartFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");
        // One presenter per fragment instance, made before any view exists.
        presenter = new CartPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_cart, container, false);
        ButterKnife.bind(this, view);
        goodsListView = (ListView) view.findViewById(R.id.fragment_cart_lv);
        checkoutBtn = (Button) view.findViewById(R.id.fragment_cart_checkout_btn);
        checkoutBtn.setOnClickListener(this);
        sumTv = (TextView) view.findViewById(R.id.fragment_cart_sum_tv);

        return view;

    }


    @Override protected void initData() {
        LogUtil.logInfo(TAG, "----------initData=");
        // The cast ties this fragment to a CartAct host; any other activity throws
        // ClassCastException here.
        CartAct act=(CartAct)activity;
        if(act.intent==null){
            Toast.makeText(activity, "没有购买商品", Toast.LENGTH_SHORT).show();
        }else {
            // A missing extra yields null, which updateTotal shows as the fixed zero amount.
            goodsList = act.intent.getParcelableArrayListExtra("oglist");
            mTvTitle.setText("购物车");
            updateTotal();
        }

    }

    /**
     * Sums getC() times getPp() over all entries as an int in fen. Example: entries with getPp
     * 1250 and getC 2, and getPp 300 and getC 1, give 2800, shown as ￥28.
     */
    private void updateTotal() {
        if(goodsList==null||goodsList.size()==0){
            sumTv.setText("商品金额：￥0.0");
            return;
        }
        int total = 0;
        for (OrderGoods goods : goodsList) {
            int p = goods.getPp();
            total += (goods.getC() * p);
        }
        sumTv.setText("商品金额:" + formatPrice(total));
    }

    private void emptyHook() {

    }

    // 价格以分为单位
    private String formatPrice(int price) {
        // Integer division splits the amount into yuan and remainder: 1205 gives 12 and 5, printed
        // ￥12.05; 1250 prints ￥12.50; 1200 prints ￥12 with no decimals.
        int yuan = price / 100;
        int fen = price % 100;
        String result = "￥";
        result += yuan;
        if (fen != 0)
            result += "." + (fen > 0 && fen < 10 ? "0" : "") + fen;
        return result;
    }
    @Override protected void initView() {
        LogUtil.logInfo(TAG, "----------initView=");
        // Rows are inflated and images loaded with the host activity's base context.
        adapter = new CartAdapter(activity.getBaseContext());
        goodsListView.setAdapter(adapter);
         goodsListView.setDividerHeight(0);


    }

    @Override public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Reached through the debouncing listener from CartFragment_ViewBinding; the host activity is
     * finished before the base onBack runs.
     */
    @Override
    @OnClick(R.id.back)
    public void onBack() {
        activity.finish();
        super.onBack();
    }

    @Override public void onStart() {
        super.onStart();
        LogUtil.logInfo(TAG, "onStart");
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {

        super.onStop();
        LogUtil.logInfo(TAG, "onStop");
    }

    @Override public void onDestroyView() {
        presenter.destroy();
        super.onDestroyView();
        LogUtil.logInfo(TAG, "onDestroyView");
    }

    @Override public void onDestroy() {

        EventBus.getDefault().unregister(this);
        presenter.destroy();
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");
    }

    @Override public void onDetach() {
        super.onDetach();
        LogUtil.logInfo(TAG, "onDetach");
    }

    /**
     * Copies getC() from goods onto the first entry with an equal getG(), then recomputes the
     * total. Row clicks pass the entry taken from goodsList itself, so the copy changes nothing
     * there and the call refreshes the amount; with duplicate getG() values only the first entry
     * is touched.
     */
    void updateGoodsCount(OrderGoods goods) {
        if(goodsList==null||goodsList.size()==0)
         {
            LogUtil.logDebug(TAG,"updateGoodsCnt empty goods list");
            return;
        }
        boolean found=false;
        for(OrderGoods entry:goodsList){
            if(entry.getG().equals(goods.getG())){
                entry.setC(goods.getC());
                found=true;
                break;
            }
        }
        if(found)updateTotal();
    }

    /**
     * Draws goodsList rows without keeping a copy, so list changes show on the next redraw.
     */
    class CartAdapter extends BaseAdapter {
        private Context context;
        private int imageSize;

        public CartAdapter(Context context) {
            this.context = context;
            imageSize = (int) (screenWidth * (6d / 24));
        }

        @Override public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        /**
         * Returns the position itself as an Integer, not the OrderGoods entry.
         */
        @Override public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old texts and listeners, so every field and both click
            // listeners below are set again for the current entry.
            if (convertView == null)
                convertView = View.inflate(context, R.layout.item_cart_goods, null);

            final OrderGoods goods = goodsList.get(position);
            ImageView iv = (ImageView) convertView.findViewById(R.id.item_cart_goods_iv);
            // The image URL is the configured goods-picture prefix, then getG(), then "/1.jpg".
            String picurl = AppPrefs.getInstance().getConfigParam().getDm_mall_goodspic() + goods.getG() + "/1.jpg";
            LogUtil.logDebug(TAG,"loading goods pic for "+goods.getG()+"   url="+picurl);
            ImageLoader.getInstance().display(context, picurl, iv);
            TextView tv = (TextView) convertView.findViewById(R.id.item_cart_name_tv);
            // The fallback is written back into the entry, so later redraws see the getG() text as
            // its n.
            if(goods.n==null||goods.n.isEmpty())goods.n= String.valueOf(goods.getG());
            tv.setText(goods.n);
            View view = convertView.findViewById(R.id.item_devider);
            // Only the last row hides its divider; INVISIBLE keeps its layout space.
            if (position == goodsList.size() - 1)
                view.setVisibility(View.INVISIBLE);
            else
                view.setVisibility(View.VISIBLE);

            tv = (TextView) convertView.findViewById(R.id.item_cart_price_tv);
            tv.setText(formatPrice(goods.getPp()));
            final TextView totalTv = (TextView) convertView.findViewById(R.id.item_cart_total_tv);
            totalTv.setText("合计:" + formatPrice((goods.getPp() * goods.getC())));
            final EditText numEt = (EditText) convertView.findViewById(R.id.item_cart_num_tv);
            numEt.setText(String.valueOf(goods.getC()));
            final ImageButton addBtn = (ImageButton) convertView.findViewById(R.id.item_add_btn);
            final ImageButton subBtn = (ImageButton) convertView.findViewById(R.id.item_sub_btn);
            // Minus is enabled only while getC() is above 0 and plus only while below 99, so
            // clicks keep getC() within 0 to 99 from any start in that range. Example: at 98 a
            // plus click makes 99 and disables plus; at 1 a minus click makes 0 and disables
            // minus.
            int count = goods.getC();
            subBtn.setEnabled(count > 0);
            addBtn.setEnabled(count < 99);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int cnt = goods.getC() + 1;
                    addBtn.setEnabled(cnt < 99);
                    subBtn.setEnabled(cnt > 0);
                    goods.setC(cnt);
                    numEt.setText(String.valueOf(goods.getC()));
                    totalTv.setText("合计:" + formatPrice((goods.getPp() * goods.getC())));
                    // The row texts are already updated; this call refreshes the screen total.
                    updateGoodsCount(goods);
                }
            });
            subBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int cnt = goods.getC();
                    cnt--;
                    subBtn.setEnabled(cnt > 0);
                    addBtn.setEnabled(cnt < 99);
                    goods.setC(cnt);
                    numEt.setText(String.valueOf(goods.getC()));
                    totalTv.setText("合计:" + formatPrice((goods.getPp() * goods.getC())));
                    updateGoodsCount(goods);
                }
            });




            return convertView;
        }
    }

}
