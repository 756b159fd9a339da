/*
 * Cart presenter that keeps no reference to its view and holds no state.
 */
package com.teldebex.bigu.cart;

public class CartPresenter implements CartContract.Presenter{
    private static final String TAG = "CartPresenter";

    public CartPresenter(CartContract.View view) {
    }




    @Override
    public void destroy() {
    }
}
