/*
 * Nickname presenter with no validation or request: submitNickname passes the string unchanged to
 * the view's finishWithNickname, and release has nothing to free.
 */
package com.teldebex.bigu.nickname;

/**
 * 昵称
 */
public class NicknamePresenter implements NicknameContract.Presenter {
    private NicknameContract.View view;

    public NicknamePresenter(NicknameContract.View view) {
        this.view = view;
    }

    @Override
    public void release() {

    }

    @Override
    public void submitNickname(String nick) {
        view.finishWithNickname(nick);
    }
}
