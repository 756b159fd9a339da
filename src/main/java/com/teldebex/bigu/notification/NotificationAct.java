/*
 * Opens the received-notifications screen by adding NotificationFragment to the activity with no
 * arguments.
 */
package com.teldebex.bigu.notification;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

/**
 * 收到的通知
 */
public class NotificationAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(NotificationFragment.class, null);
    }
}
