/*
 * Opens the notice screen by adding NoticeFragment to the activity without arguments.
 */
package com.teldebex.bigu.notice;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

/**
 * 通知
 */
public class NoticeAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(NoticeFragment.class, null);
    }
}
