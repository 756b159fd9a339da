/*
 * Column fragment that creates a ColumnPresenter in onCreate and destroys it in onDestroy, tying
 * the presenter to the fragment's life rather than its view's. The view is only inflated;
 * initData, initView and refreshView change nothing.
 */
package com.teldebex.bigu.cloumn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;

public class ColumnFragment extends BaseFragment implements ColumnContract.View{


    private ColumnContract.Presenter presenter;

    @Override protected void initData() {

    }

    @Override protected void initView() {


    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter=new ColumnPresenter(this);
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("ContentValues", "onCreateView");
        // Inflated with attachToRoot false, so the container attaches it.
        return inflater.inflate(R.layout.frag_login, container, false);
    }


    @Override public void refreshView() {

    }

    @Override public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
