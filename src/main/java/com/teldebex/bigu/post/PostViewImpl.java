/*
 * Implements PostView by keeping the presenter passed to its constructor; its start and
 * showContent bodies are empty.
 */
package com.teldebex.bigu.post;

public class PostViewImpl implements PostContract.PostView {

    private PostContract.PostPresenter presenter;

    public PostViewImpl(PostContract.PostPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void start() {

    }

    @Override
    public void showContent(String content) {

    }
}
