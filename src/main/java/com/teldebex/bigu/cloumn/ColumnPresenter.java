/*
 * Column presenter that keeps the view passed to its constructor; showMessage and destroy leave
 * that state unchanged.
 */
package com.teldebex.bigu.cloumn;

public class ColumnPresenter implements ColumnContract.Presenter{
    private ColumnContract.View view;

    public ColumnPresenter(ColumnContract.View view) {
        this.view=view;
    }

    @Override public void showMessage(String message) {

    }

    @Override
    public void destroy() {

    }
}
