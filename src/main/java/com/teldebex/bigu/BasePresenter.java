/*
 * Lifecycle hooks with empty defaults, so a presenter implements only the start or teardown calls
 * its view makes.
 */
package com.teldebex.bigu;

/**
 * 所有Presenter的基类；各Presenter只实现自己用到的结束方法
 */
public interface BasePresenter {

    default void start() {
    }

    default void release() {
    }

    default void destroy() {
    }

    default void detach() {
    }

    default void detachView() {
    }

    default void unregister() {
    }

    default void stop() {
    }

    default void onDestroy() {
    }
}
