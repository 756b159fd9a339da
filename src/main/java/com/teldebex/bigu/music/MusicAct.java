/*
 * Copies the "courselist" parcelable list from the launching intent into a fresh argument bundle
 * and passes it, with MusicFragment, to addFragment.
 */
package com.teldebex.bigu.music;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class MusicAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("courselist",getIntent().getParcelableArrayListExtra("courselist"));
        addFragment(MusicFragment.class,bundle);
    }
}
