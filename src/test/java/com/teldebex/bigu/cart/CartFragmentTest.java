/*
 * Opens CartAct with a list of OrderGoods passed in the intent and checks each row's count and
 * total and the cart's total as the plus and minus buttons are pressed. Prices are given in fen
 * and shown in yuan, with whole amounts shown without decimals, as in ￥77 and ￥145.
 */
package com.teldebex.bigu.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.bigu.JobTestBase;
import com.xs.lib.db.entity.OrderGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest extends JobTestBase {
    private ActivityController<CartAct> controller;

    /** Opens the cart as "add to cart" does, with these goods, and waits for their rows. */
    private ListView openCart(OrderGoods... goods) throws Exception {
        ArrayList<OrderGoods> ogList = new ArrayList<>();
        for (OrderGoods og : goods) {
            ogList.add(og);
        }
        // The goods travel as a parcelable list under "oglist", as "add to cart" sends them.
        controller = Robolectric.buildActivity(CartAct.class,
                new Intent().putParcelableArrayListExtra("oglist", ogList)).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.fragment_cart_lv);
        // Rows appear after setup, so the wait ends when the list holds one child per goods; a
        // call with no goods waits for zero rows.
        waitFor(() -> list.getChildCount() == goods.length);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String sum() {
        return text(controller.get().getWindow().getDecorView(), R.id.fragment_cart_sum_tv);
    }

    @After
    public void closeCart() {
        controller.pause().stop().destroy();
    }

    /** Plus and minus change a row's count and total and the cart's total in yuan and fen. */
    @Test
    public void adjustsCountsAndTotals() throws Exception {
        ListView list = openCart(new OrderGoods("80001", 1, 6800, 6800, 0, "辟谷茶"),
                new OrderGoods("80002", 1, 3850, 3850, 0, "红枣茶"));
        View row = list.getChildAt(1);
        assertEquals("购物车", text(controller.get().getWindow().getDecorView(), R.id.tv_title));
        assertEquals("红枣茶", text(row, R.id.item_cart_name_tv));
        assertEquals("￥38.50", text(row, R.id.item_cart_price_tv));
        // 6800 + 3850 fen gives 10650 fen, shown as ￥106.50.
        assertEquals("商品金额:￥106.50", sum());

        row.findViewById(R.id.item_add_btn).performClick();
        assertEquals("2", text(row, R.id.item_cart_num_tv));
        // Two at 3850 fen is 7700 fen, shown as ￥77; the cart becomes 6800 + 7700 = 14500 fen,
        // ￥145.
        assertEquals("合计:￥77", text(row, R.id.item_cart_total_tv));
        assertEquals("商品金额:￥145", sum());

        row.findViewById(R.id.item_sub_btn).performClick();
        assertEquals("1", text(row, R.id.item_cart_num_tv));
        assertEquals("合计:￥38.50", text(row, R.id.item_cart_total_tv));
        assertEquals("商品金额:￥106.50", sum());
    }

    /** Counts stay within 0..99: minus is off at 0, plus at 99. */
    @Test
    public void countsStayWithinTheirBounds() throws Exception {
        ListView list = openCart(new OrderGoods("80001", 1, 6800, 6800, 0, "辟谷茶"),
                new OrderGoods("80002", 98, 3850, 3850, 0, "红枣茶"));
        View low = list.getChildAt(0), high = list.getChildAt(1);

        // The first row goes from 1 to 0, the lower bound, so minus turns off while plus stays on.
        low.findViewById(R.id.item_sub_btn).performClick();
        assertEquals("0", text(low, R.id.item_cart_num_tv));
        assertFalse(low.findViewById(R.id.item_sub_btn).isEnabled());
        assertTrue(low.findViewById(R.id.item_add_btn).isEnabled());

        high.findViewById(R.id.item_add_btn).performClick();
        assertEquals("99", text(high, R.id.item_cart_num_tv));
        assertFalse(high.findViewById(R.id.item_add_btn).isEnabled());
        assertTrue(high.findViewById(R.id.item_sub_btn).isEnabled());
        // With 0 of the first goods and 99 at 3850 fen, the sum is 381150 fen, ￥3811.50.
        assertEquals("商品金额:￥3811.50", sum());
    }
}
