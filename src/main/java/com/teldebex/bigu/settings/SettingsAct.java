/*
 * Activity for the about screen; in onCreate it only adds SettingsFragment with no arguments.
 */
package com.teldebex.bigu.settings;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class SettingsAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(SettingsFragment.class, null);
	}
	
	
}
