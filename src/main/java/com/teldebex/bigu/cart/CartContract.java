/*
 * Empty view and presenter interfaces that pair CartFragment with CartPresenter.
 */
package com.teldebex.bigu.cart;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class CartContract {
    interface View extends BaseView<Presenter> {

    }
    interface Presenter extends BasePresenter {

    }
}
