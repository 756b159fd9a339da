/*
 * Base for every fragment: keeps the host screen and its screen width, runs a fixed chain of empty
 * setup hooks once the host is created, gives presenters the Application as context, and draws a
 * list footer for loading, end and error states. Subclasses override only the hooks they need.
 */
package com.teldebex.bigu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 所有Fragment的基类：宿主页面、Context、列表底部状态；宿主页面创建后先调用初始化视图的方法（Adapter在前），再调用加载数据的方法
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主页面
     */
    protected BaseAct activity;
    protected int screenWidth;
    /**
     * 列表已到底，由setFooterState设置
     */
    protected boolean mNoMoreData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseAct; any other activity makes this cast throw ClassCastException.
        this.activity = (BaseAct) activity;
        screenWidth = this.activity.SCREEN_WIDTH;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks run in this fixed order: adapters, then list and views, then listeners and web
        // view, then the data loads, so data code can rely on views already being built.
        setupAdapter();
        initAdapters();
        setupList();
        initView();
        initViews();
        setupViews();
        initListeners();
        underlineProtocol();
        initWebView();
        initData();
        loadData();
        fetchData();
        loadRequirements();
        loadNews();
    }

    /**
     * 数据库读写、启动服务和提示用的Context，即Application
     */
    public Context getHostContext() {
        return activity.getApplication();
    }

    /**
     * 返回按钮：关闭宿主页面
     */
    public void onBack() {
        // Called by BaseAct.onBackPressed; subclasses override it to handle Back themselves
        // instead of closing the screen.
        activity.finish();
    }

    /**
     * 列表底部状态：0 加载中(进度条)，1 加载中，2 到底了，3 隐藏，4 加载失败；其他状态由子类处理
     */
    protected void setFooterState(int state, TextView text, ProgressBar bar) {
        // States 0 and 4 leave mNoMoreData unchanged, 1 clears it, and 2 and 3 set it. For
        // example, state 2 shows "到底了" with the spinner hidden and marks the list finished.
        switch (state) {
            case 0:
                text.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                break;
            case 1:
                mNoMoreData = false;
                text.setText("加载中...");
                text.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
                break;
            case 2:
                mNoMoreData = true;
                text.setText("到底了");
                text.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
                break;
            case 3:
                mNoMoreData = true;
                text.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                break;
            case 4:
                text.setText("加载失败，请10秒后重试");
                text.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected void setupAdapter() {
    }

    protected void initAdapters() {
    }

    protected void setupList() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initListeners() {
    }

    protected void underlineProtocol() {
    }

    protected void initWebView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void fetchData() {
    }

    protected void loadRequirements() {
    }

    protected void loadNews() {
    }
}
