package com.teldebex.bigu;

import android.content.Context;

/**
 * 所有View的基类
 *
 * @param <T> 对应的Presenter
 */
public interface BaseView<T> {

    /**
     * Presenter读写数据库和启动服务时使用的Context，即Application
     */
    Context getHostContext();
}
