/*
 * Presenter for the settings screen that holds its view; showUrl and release have empty bodies, so
 * calling them has no effect.
 */
package com.teldebex.bigu.settings;

public class SettingsPresenter implements SettingsContract.Presenter {
	private SettingsContract.View view;

	/**
	 * 初始化presenter
	 */
	public SettingsPresenter(SettingsContract.View view){
		this.view = view;
	}

	@Override
	public void showUrl(String url) {

	}

	@Override
	public void release() {

	}
}
