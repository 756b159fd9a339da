/*
 * Hosts AaaFragment by adding it through BaseAct.addFragment with null arguments when the activity
 * is created.
 */
package com.teldebex.bigu.ademo;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class AaaAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(AaaFragment.class, null);
    }
}
