/*
 * Hosts LiveVideoFragment, passing the launching intent's DOMAIN_ID string extra on as the
 * fragment's argument under the same key.
 */
package com.teldebex.bigu.livechild.livevideo;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class LiveVideoAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString("DOMAIN_ID", getIntent().getStringExtra("DOMAIN_ID"));
        addFragment(LiveVideoFragment.class, bundle);
    }
}
