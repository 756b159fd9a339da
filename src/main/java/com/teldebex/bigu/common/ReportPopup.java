/*
 * Bottom sheet of report reasons built in code: one centered row per entry in REASONS plus a
 * cancel row. Each tap dismisses the popup and then tells the listener which row was chosen. The
 * popup is focusable and touchable outside, so it can also close without a choice, which the
 * listener hears only through onDismissed.
 */
package com.teldebex.bigu.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xs.lib.core.util.CommonUtil;

/**
 * 举报弹窗：从底部弹出举报原因和取消
 */
public class ReportPopup extends PopupWindow {

    /**
     * A reason is reported by its index here, 0 to 3, so reordering this array changes what
     * listeners receive.
     */
    private static final String[] REASONS = {"广告", "色情低俗", "人身攻击", "其他"};

    private final Activity activity;
    private final ReportListener listener;

    /**
     * @param type 举报对象类型，1 帖子（原因相同）
     */
    public ReportPopup(Activity activity, int type, ReportListener reportListener) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.listener = reportListener;
        LinearLayout content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < REASONS.length; i++) {
            addItem(content, REASONS[i], i);
        }
        addItem(content, "取消", -1);
        // A background drawable, here fully transparent, lets touches outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismissed();
            }
        });
    }

    /**
     * reason is the index passed to onReportSelected; -1 marks the cancel row, which calls
     * onCancel instead.
     */
    private void addItem(LinearLayout content, String text, final int reason) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        item.setGravity(Gravity.CENTER);
        int padding = CommonUtil.dpToPx(activity, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (reason < 0) {
                    listener.onCancel();
                } else {
                    listener.onReportSelected(reason);
                }
            }
        });
        content.addView(item);
    }

    /**
     * 在页面底部显示
     */
    public void showAt(View anchor) {
        // Shown at full width at the bottom edge of the window that holds anchor.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface ReportListener {
        void onReportSelected(int reason);

        void onCancel();

        void onDismissed();
    }
}
