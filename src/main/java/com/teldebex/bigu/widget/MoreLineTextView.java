/*
 * Adds extra space below chosen newline-separated rows of a TextView. setLineSpacing only stores
 * the row indexes and the gap. The next setText(String) splits the text into rows and attaches a
 * LineHeightSpan to each chosen row. Text set before setLineSpacing keeps its plain spacing, so
 * the spacing must be configured first.
 */
package com.teldebex.bigu.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字，可在指定的行下面加大行距
 */
public class MoreLineTextView extends TextView {

    private int[] spacedLines;
    private float spacing;

    public MoreLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param lines   要加大行距的行号（从0开始，按换行符分行）
     * @param spacing 加大的距离(px)
     */
    public void setLineSpacing(int[] lines, float spacing) {
        this.spacedLines = lines;
        this.spacing = spacing;
    }

    public void setText(String text) {
        // With no rows configured, or with null text, the text goes straight to TextView without
        // spans.
        if (text == null || spacedLines == null) {
            super.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // The -1 limit keeps trailing empty rows, so row i is always the text after the i-th
        // newline.
        String[] rows = text.split("\n", -1);
        int start = 0;
        for (int i = 0; i < rows.length; i++) {
            int end = start + rows[i].length();
            for (int line : spacedLines) {
                // Empty rows get no span, because a zero-length range has no characters whose line
                // height could be changed.
                if (line == i && end > start) {
                    span.setSpan(new SpaceBelow((int) spacing), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Steps past the newline character. For "ab\ncd", row 0 covers 0 to 2 and row 1 starts
            // at 3.
            start = end + 1;
        }
        super.setText(span);
    }

    private static class SpaceBelow implements LineHeightSpan {
        private final int space;

        SpaceBelow(int space) {
            this.space = space;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
            // Growing descent and bottom makes the line taller below its baseline, which pushes
            // the next line down by space pixels. The float spacing was cut to an int when the
            // span was made.
            fm.descent += space;
            fm.bottom += space;
        }
    }
}
