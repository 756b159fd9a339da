/*
 * Hosts the class-list screen by adding a MyClassFragment, with no arguments, when the activity is
 * created.
 */
package com.teldebex.bigu.myclass;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class MyClassAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(MyClassFragment.class, null);
    }
}
