/*
 * Hosts CourseWebFragment and forwards every activity result to it over the EventBus as an
 * ActivityResultNotice of type 1, because results for activities started on this activity arrive
 * here rather than in the fragment.
 */
package com.teldebex.bigu.courseweb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultNotice;
import com.teldebex.bigu.BaseAct;

import org.greenrobot.eventbus.EventBus;

public class CourseWebAct extends BaseAct {

    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("iid"))) {
            mContentResId = R.layout.act_courseweb;
        }
        super.onCreate(savedInstanceState);
        addFragment(CourseWebFragment.class, null);
        // The fragment's initData reads all of its page parameters from this field.
        intent = getIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new ActivityResultNotice(1, requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
