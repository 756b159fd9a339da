/*
 * Notice presenter that keeps its view but does nothing in either release or submit.
 */
package com.teldebex.bigu.notice;

/**
 * 通知
 */
public class NoticePresenter implements NoticeContract.Presenter {
    private NoticeContract.View view;

    public NoticePresenter(NoticeContract.View view) {
        this.view = view;
    }

    @Override
    public void release() {

    }

    @Override
    public void submit(String nickname) {
    }
}
