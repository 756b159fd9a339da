/*
 * Hosts MarkFragment and forwards each activity result, tagged with 1, to the EventBus as an
 * ActivityResultEvent, where MarkFragment receives it.
 */
package com.teldebex.bigu.mark;

import android.content.Intent;
import android.os.Bundle;

import com.xs.lib.core.b.ActivityResultEvent;
import com.teldebex.bigu.BaseAct;

import org.greenrobot.eventbus.EventBus;

public class MarkAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(MarkFragment.class, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new ActivityResultEvent(1, requestCode, resultCode, data));
    }
}
