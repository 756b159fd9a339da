/*
 * An empty screen whose behaviour comes wholly from BaseAct.
 */
package com.teldebex.bigu.shop;

import com.teldebex.bigu.BaseAct;

public class MyShopAct extends BaseAct {
}
