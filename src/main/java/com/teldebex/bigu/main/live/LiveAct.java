/*
 * An activity that shows LiveFragment, added right after the base onCreate has run.
 */
package com.teldebex.bigu.main.live;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class LiveAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(LiveFragment.class, null);
    }
}
