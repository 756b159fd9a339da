/*
 * Checks that the orders, shop and points screens, started without extras, are declared in the
 * manifest, start through Robolectric from a plain intent, and stay open with their container view
 * in place.
 */
package com.teldebex.bigu.order;

import android.app.Activity;
import android.content.Intent;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.score.MyScoreAct;
import com.teldebex.bigu.shop.MyShopAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.daoyibigu.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActTest extends JobTestBase {

    /** My orders, my shop and my points open, as the market and the Me module start them, without extras. */
    @Test
    public void ordersShopAndPointsOpen() {
        for (Class<? extends Activity> cls : new Class[]{MyOrderAct.class, MyShopAct.class, MyScoreAct.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // resolveActivity returns null for a class the manifest does not declare. The class
            // name becomes the failure message.
            assertNotNull(cls.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // A screen that finished at once for lack of extras would fail here.
            assertFalse(controller.get().isFinishing());
            // Each of the three layouts must hold R.id.framelayout_container.
            assertNotNull(controller.get().findViewById(R.id.framelayout_container));
            controller.pause().stop().destroy();
        }
    }
}
