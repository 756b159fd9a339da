/*
 * Hosts UserInfoFragment and, instead of handling activity results itself, posts each one on the
 * default EventBus for the fragment's subscriber to pick up.
 */
package com.teldebex.bigu.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.xs.lib.core.b.ActivityResultEvent;
import com.teldebex.bigu.BaseAct;

import org.greenrobot.eventbus.EventBus;

public class UserInfoAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(UserInfoFragment.class,null);
    }

    // Forward the result to the fragment through the event bus
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler is not called, so the bus event is the path by which child
        // activity replies reach the fragment.
        EventBus.getDefault().post(new ActivityResultEvent(1, requestCode, resultCode, data));
    }
}
