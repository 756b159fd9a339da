/*
 * A Handler base that holds its target only through a WeakReference, so the handler itself does
 * not keep the target reachable.
 */
package com.teldebex.bigu.common;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> ref;

    public WeakHandler(T ref) {
        this.ref = new WeakReference<T>(ref);
    }
}
