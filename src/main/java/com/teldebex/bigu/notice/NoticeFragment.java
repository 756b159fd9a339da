/*
 * Notice screen fragment that creates a NoticePresenter in onCreate, inflates its layout without
 * binding any views, and releases the presenter in onDestroy; its data, view and empty-state hooks
 * do nothing.
 */
package com.teldebex.bigu.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;

/**
 * 通知
 */
public class NoticeFragment extends BaseFragment implements NoticeContract.View {
    private NoticeContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onDestroy, so presenter is set whenever release is called.
        presenter = new NoticePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("ContentValues", "onCreateView");
        return inflater.inflate(R.layout.frag_login, container, false);
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void showEmpty() {

    }
}
