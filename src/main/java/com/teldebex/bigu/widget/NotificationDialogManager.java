/*
 * Shows a stored push notification in a NoticeDialog, from a lazily created shared instance. A
 * URL-action notification uses the web dialog type with its link. Any other notification uses the
 * tip type with its text. Only the dismissal is passed back to the caller. The saved broadcast
 * preference is overwritten as soon as the dialog is shown.
 */
package com.teldebex.bigu.widget;

import android.content.Context;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.NotificationBean;

/**
 * 显示推送来的通知：网址通知显示网页，其他显示文字；显示后清除保存的通知
 */
public class NotificationDialogManager {

    private static NotificationDialogManager instance;

    public static NotificationDialogManager getInstance() {
        if (instance == null) {
            instance = new NotificationDialogManager();
        }
        return instance;
    }

    /**
     * @param context  显示对话框的页面；为null时不显示
     * @param listener 对话框关闭时通知，可为null
     */
    public void show(Context context, NotificationBean bean, final NotificationDialogListener listener) {
        if (context == null || bean == null) {
            return;
        }
        // bean.at picks both the dialog type and the content field: a for the web type, content
        // otherwise.
        boolean web = bean.at == NotificationBean.TYPE_ACTION_URL;
        NoticeDialog dialog = new NoticeDialog(context,
                web ? NoticeDialog.TYPE_WEB_NOTIFICATION : NoticeDialog.TYPE_NOTIFICATION_TIP,
                new NoticeDialog.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    // Confirm, cancel and back are ignored. Dismissal is forwarded only when a
                    // listener was given.
                    @Override
                    public void onDismissed() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }

                    @Override
                    public void onBackPressed() {
                    }
                });
        dialog.setNotificationContent(web ? bean.a : bean.content);
        dialog.show();
        // Runs right after show() rather than on dismissal, so the stored value is cleared whether
        // or not the user reads the dialog.
        AppPrefs.getInstance().setBroadcast("");
    }

    public interface NotificationDialogListener {
        void onDismiss();
    }
}
