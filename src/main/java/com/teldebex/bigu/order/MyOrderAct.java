package com.teldebex.bigu.order;

import com.teldebex.bigu.BaseAct;

/**
 * Screen for the user's orders; like the shop and score screens it adds nothing to BaseAct.
 */
public class MyOrderAct extends BaseAct {
}
