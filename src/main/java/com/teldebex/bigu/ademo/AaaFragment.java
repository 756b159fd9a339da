/*
 * Inflates the login layout as the fragment's view and builds a LoginPresenterImpl bound to this
 * fragment in onCreate. Its initData, initView and showProgress hooks are empty, so the screen
 * shows the layout with nothing wired to it.
 */
package com.teldebex.bigu.ademo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;

public class AaaFragment extends BaseFragment implements LoginContract.LoginView{

    private LoginContract.LoginPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("ContentValues", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_login, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the presenter exists before the layout is
        // inflated.
        presenter = new LoginPresenterImpl(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void showProgress() {

    }
}
