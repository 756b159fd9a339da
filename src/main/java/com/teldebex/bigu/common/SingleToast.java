/*
 * Reuses one shared Toast for every message, so new text replaces what is showing instead of
 * queueing another toast. A handler message cancels it 1.5 seconds after the most recent call.
 */
package com.teldebex.bigu.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SingleToast extends Toast {
    private static Toast toast = null;
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            if (toast != null)
                toast.cancel();
        }
    };

    private SingleToast(Context context) {
        super(context);
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            // The toast is built once from the application context, so the shared static does not
            // hold on to the caller's context.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        // Dropping the pending message restarts the timer. The toast then disappears 1.5 seconds
        // after the last call, well before LENGTH_LONG would end it.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }
}
