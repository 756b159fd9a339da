/*
 * Hosts the cart: stores its launching intent in the public intent field, which CartFragment reads
 * for its goods, then adds a CartFragment with no arguments.
 */
package com.teldebex.bigu.cart;

import android.content.Intent;
import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class CartAct extends BaseAct {


    public Intent intent;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent=getIntent();
        addFragment(CartFragment.class, null);


    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
