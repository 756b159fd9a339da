/*
 * Hosts LiveAlbumFragment, copying the DOMAIN_ID extra of the starting intent into the fragment's
 * arguments under the same key.
 */
package com.teldebex.bigu.livechild.livealbum;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class LiveAlbumAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString("DOMAIN_ID", getIntent().getStringExtra("DOMAIN_ID"));
        addFragment(LiveAlbumFragment.class, bundle);
    }
}
