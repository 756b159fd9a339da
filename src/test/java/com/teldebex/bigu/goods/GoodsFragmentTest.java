/*
 * Opens the goods detail activity with a tea item under Robolectric and checks the list header, a
 * comment row, the banner, the shop link and the add-to-cart hand-off. A second test checks the
 * failure toast when a detail fragment is added to a host whose intent was cleared. The mall
 * picture base is saved to AppPrefs before the activity is built, and the banner URLs the viewer
 * receives are that base followed by the goods id and a picture number. Each test first waits for
 * the list to fill, then reads views and clicks.
 */
package com.teldebex.bigu.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.cart.CartAct;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.teldebex.bigu.shop.MyShopAct;
import com.xs.lib.core.bean.ConfigParam;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.entity.OrderGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest extends JobTestBase {

    /** The tea as the market hands it on (stubs/server/seed/data.json). */
    static Goods tea() {
        // The screen shows "9800" and "6800" as ￥98 and ￥68, dividing by 100, and 6800 comes back
        // as the order line's price.
        return new Goods("80001", "10001", "辟谷茶", "9800", "6800", "七日装", "120", "浙江杭州", "2", "清香");
    }

    /** The detail shows the tea, its pictures and comments; the banner, the shop icon and "add to cart" open their screens. */
    @Test
    public void showsGoodsAndAddsItToTheCart() throws Exception {
        // The config is saved before the activity is built, and its picture base is the prefix of
        // every banner URL checked below.
        ConfigParam config = new ConfigParam();
        config.setDm_mall_goodspic("http://cdnpic.service.example/goods/");
        AppPrefs.getInstance().saveConfigParam(config);
        ActivityController<GoodsAct> controller = Robolectric.buildActivity(GoodsAct.class,
                new Intent().putExtra("goods", tea())).setup();
        GoodsAct act = controller.get();
        ListView list = (ListView) act.findViewById(R.id.lv_fragment_goodsdetail);
        // Polls until the adapter holds four rows, with the header at position 0 and a comment at
        // 1.
        waitFor(() -> list.getAdapter().getCount() == 4);

        assertEquals("辟谷茶", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        View head = list.getChildAt(0);
        // 6800 / 100 = 68 is shown as the sell price, and 9800 / 100 = 98 as the show price.
        assertEquals("￥68", ((TextView) head.findViewById(R.id.tv_item_sell_price)).getText().toString());
        assertEquals("￥98", ((TextView) head.findViewById(R.id.tv_item_show_price)).getText().toString());
        assertEquals("七日装", ((TextView) head.findViewById(R.id.tv_iheadgd_info)).getText().toString());
        assertEquals("浙江杭州", ((TextView) head.findViewById(R.id.tv_iheadgd_address)).getText().toString());
        // Builds row 1 through the adapter instead of getChildAt, so the check does not depend on
        // that row having been laid out.
        View comment = list.getAdapter().getView(1, null, list);
        assertEquals("发货很快。", ((TextView) comment.findViewById(R.id.tv_item_content)).getText().toString());

        // The banner's first child is its pager, and clicking the pager's first page opens the
        // viewer.
        ViewGroup pager = (ViewGroup) ((ConvenientBanner) head.findViewById(R.id.act_goods_iv_pic)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(LivePhotoViewerAct.class.getName(), viewer.getComponent().getClassName());
        // Type 1 is the viewer's plain-URL mode.
        assertEquals(1, viewer.getIntExtra("TYPE_LIVEPHOTO", 0));
        // Each URL is the configured base, then goods id 80001, then the picture number, for
        // example base + "80001/1.jpg".
        assertEquals(Arrays.asList("http://cdnpic.service.example/goods/80001/1.jpg",
                "http://cdnpic.service.example/goods/80001/2.jpg"), viewer.getStringArrayListExtra("photos"));

        act.findViewById(R.id.tv_frag_goodsdetail_shop).performClick();
        assertEquals(MyShopAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The condition is always true, so this call only serves for whatever waitFor does before
        // its first check.
        waitFor(() -> true);
        act.findViewById(R.id.btn_goodsdetail_addshop).performClick();
        Intent cart = shadowOf(act).getNextStartedActivity();
        assertEquals(CartAct.class.getName(), cart.getComponent().getClassName());
        // The cart receives its order lines as a parcelable list under "oglist".
        ArrayList<OrderGoods> ogList = cart.getParcelableArrayListExtra("oglist");
        assertEquals(1, ogList.size());
        assertEquals("80001", ogList.get(0).getG());
        // One unit is ordered, at the sell price 6800 rather than the show price 9800.
        assertEquals(1, ogList.get(0).getC());
        assertEquals(6800, ogList.get(0).getPp());
        assertEquals("辟谷茶", ogList.get(0).n);
        controller.pause().stop().destroy();
    }

    /** A detail page whose host has no intent says so instead of showing goods. */
    @Test
    public void missingIntentShowsItsMessage() throws Exception {
        ActivityController<GoodsAct> controller = Robolectric.buildActivity(GoodsAct.class,
                new Intent().putExtra("goods", tea())).setup();
        // Clears the activity's intent after setup, so the fragment added next finds none.
        controller.get().intent = null;
        // The added fragment gets null arguments and reads the now-null intent, which must end in
        // the "信息有误" toast.
        controller.get().addFragment(GoodsFragment.class, null);
        waitFor(() -> "信息有误".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();
    }
}
