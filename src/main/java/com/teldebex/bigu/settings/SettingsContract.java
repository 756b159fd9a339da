/*
 * Declares the view and presenter interfaces that pair SettingsFragment with SettingsPresenter:
 * the view adds loadData and the presenter adds showUrl.
 */
package com.teldebex.bigu.settings;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

public class SettingsContract {
	interface View extends BaseView<SplashContract.Presenter> {
		void loadData();
	}

	interface Presenter extends BasePresenter {
		/**
		 * 点击加载对应的url
		 */
		void showUrl(String url);
	}
}
