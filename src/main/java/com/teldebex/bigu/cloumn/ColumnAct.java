/*
 * Activity whose only setup is adding a ColumnFragment, with no arguments, after the base
 * onCreate.
 */
package com.teldebex.bigu.cloumn;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class ColumnAct  extends BaseAct{

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(ColumnFragment.class, null);

    }
}
