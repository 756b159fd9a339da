/*
 * Opens the main screen on the market tab with a goods picture base URL configured, then checks
 * the goods list. It covers rows, prices and pictures, the screens its taps open, paging to the
 * end, a pull to refresh racing a next-page load, and a failed first load. openMarket saves the
 * config before setup and keeps the controller in a field that closeMarket destroys after every
 * test, so each test must call openMarket. The footer text "到底了" is what each test waits on to
 * know the list has ended.
 */
package com.teldebex.bigu.main.market;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.goods.GoodsAct;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.order.MyOrderAct;
import com.teldebex.bigu.shop.MyShopAct;
import com.xs.lib.core.bean.ConfigParam;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.Goods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest extends JobTestBase {
    private ActivityController<MainAct> controller;

    private MainAct openMarket() {
        // The picture base URL is saved before the activity is built; the first test later waits
        // for a row image to load.
        ConfigParam config = new ConfigParam();
        config.setDm_mall_goodspic("http://cdnpic.service.example/goods/");
        AppPrefs.getInstance().saveConfigParam(config);
        MainAct.currentTab = MainAct.TAB_MARKET;
        controller = Robolectric.buildActivity(MainAct.class).setup();
        return controller.get();
    }

    @After
    public void closeMarket() {
        // Relies on openMarket having run; a test that skips it gets a NullPointerException here.
        controller.pause().stop().destroy();
    }

    /** The first page of tea shows with prices in yuan and the pictures; a row, the title button and the shop row open their screens. */
    @Test
    public void browsesGoodsAndOpensTheirScreens() throws Exception {
        MainAct act = openMarket();
        final ListView list = (ListView) act.findViewById(R.id.fragment_market_lv);
        final TextView footer = (TextView) act.findViewById(R.id.text_more);
        // The adapter counts a footer row, so 3 here means two goods plus the footer; the
        // failed-load test sees 1, the footer alone.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // scrolled to the end, the list asks for the next page, which is empty
        list.setSelection(2);
        // Selecting position 2, the footer, requests the next page; the seeded server has none, so
        // the footer switches to the end text.
        waitFor(() -> "到底了".equals(footer.getText().toString()));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("辟谷茶", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("七日装", ((TextView) row.findViewById(R.id.tv_item_description)).getText().toString());
        assertEquals("￥68", ((TextView) row.findViewById(R.id.tv_item_sell_price)).getText().toString());
        TextView original = row.findViewById(R.id.tv_item_show_price);
        assertEquals("￥98", original.getText().toString());
        // The original price must be struck through: the paint's flag bits are masked with
        // STRIKE_THRU_TEXT_FLAG.
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        ImageView pic = row.findViewById(R.id.iv_item_good);
        waitFor(() -> pic.getDrawable() != null);

        // Clicking position 1 opens GoodsAct with the Goods parcel whose g is the second goods'
        // id, 80002.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(GoodsAct.class.getName(), next.getComponent().getClassName());
        assertEquals("80002", ((Goods) next.getParcelableExtra("goods")).g);

        // The title bar's right button opens the orders screen, and the shop row opens the shop
        // screen.
        act.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(MyOrderAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.findViewById(R.id.rl_frag_market_shop).performClick();
        assertEquals(MyShopAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A pull reloads the first page, with a goods new on the server first, also when the end of the list asks for more
     * before the pull's answer: the pages then follow on, each goods once.
     */
    @Test
    public void pullReloadsFromTheFirstPage() throws Exception {
        synchronized (backend) { // 12 tea goods: the first page and 2 more
            // With the two seeded tea goods this makes 12; the first page shows 10, counted as 11
            // with the footer.
            for (int i = 1; i <= 10; i++) backend.state().getAsJsonObject("mall").getAsJsonArray("gl").add(goods(80100 + i, i));
        }
        MainAct act = openMarket();
        final ListView list = (ListView) act.findViewById(R.id.fragment_market_lv);
        final TextView footer = (TextView) act.findViewById(R.id.text_more);
        waitFor(() -> list.getAdapter().getCount() == 11);
        synchronized (backend) { // a best seller arrives; the server answers only after the pull and the end's load
            // Sales of 500 are above the 1 to 10 given above, and the test expects this goods at
            // the top of the reloaded first page.
            backend.state().getAsJsonObject("mall").getAsJsonArray("gl").add(goods(80200, 500));
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(act.findViewById(R.id.refreshLayout), "mListener")).onRefresh();
            // The refresh is fired straight through the layout's private mListener field, skipping
            // the swipe gesture. Position 10 then asks for the next page, and 200 ms of
            // main-looper time lets both requests go out while the lock is held.
            list.setSelection(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        waitFor(() -> "到底了".equals(footer.getText().toString()));
        List<String> names = new ArrayList<>();
        // Stops before the last adapter position, which is the footer.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_name)).getText().toString());
        }
        assertEquals("茶80200", names.get(0));
        // 13 distinct names out of 13: the 12 earlier goods plus the new one, each once. A stale
        // second page appended after the reload would repeat names and fail this set check.
        assertEquals(names.toString(), 13, new HashSet<>(names).size());
        assertEquals(13, names.size());
    }

    /**
     * Builds one goods record with the backend's short field names, all as strings; the id goes to
     * g, the name is 茶 plus the id, and sales go to s.
     */
    private static JsonObject goods(int id, int sales) {
        JsonObject g = new JsonObject();
        for (String[] kv : new String[][]{{"g", "" + id}, {"c", "10001"}, {"n", "茶" + id}, {"pr", "1000"}, {"apr", "900"},
                {"d", "袋装"}, {"s", "" + sales}, {"spl", "杭州"}, {"pc", "1"}, {"dp", "清香"}}) g.addProperty(kv[0], kv[1]);
        return g;
    }

    /** With the server down the first page fails: no goods, and the footer says the list has ended. */
    @Test
    public void failedLoadEndsTheList() throws Exception {
        // The backend stops before the activity is built, so the first page request fails.
        backend.stop();
        MainAct act = openMarket();
        final ListView list = (ListView) act.findViewById(R.id.fragment_market_lv);
        final TextView footer = (TextView) act.findViewById(R.id.text_more);
        waitFor(() -> "到底了".equals(footer.getText().toString()));
        assertEquals(1, list.getAdapter().getCount());
    }
}
