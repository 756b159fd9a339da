/*
 * Opens the course list screen: reads the course type from the launching intent, defaulting to 1,
 * and hands it to MyCourseFragment as its arguments.
 */
package com.teldebex.bigu.mycourse;

import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class MyCourseAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("TYPE_COURSE", 1);
        Bundle b = new Bundle();
        b.putInt("TYPE_COURSE", type);// 1：全部课程，2：我的课程，3：免费课程
        addFragment(MyCourseFragment.class, b);
    }
}
