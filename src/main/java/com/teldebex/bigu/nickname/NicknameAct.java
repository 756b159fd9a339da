/*
 * Opens the nickname editing screen by copying the incoming "nick" intent extra into a bundle and
 * passing it to NicknameFragment as arguments.
 */
package com.teldebex.bigu.nickname;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

/**
 * 昵称
 */
public class NicknameAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString("nick", getIntent().getStringExtra("nick"));
        addFragment(NicknameFragment.class, bundle);
    }
}
