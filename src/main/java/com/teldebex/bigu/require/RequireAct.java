/*
 * Hosts RequireFragment, added in onCreate with no arguments, as this screen's only content.
 */
package com.teldebex.bigu.require;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

/**
 * 需求 Activity
 */
public class RequireAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(RequireFragment.class, null);
    }
}
