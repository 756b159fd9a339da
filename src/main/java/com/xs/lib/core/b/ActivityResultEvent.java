/*
 * Event that carries either an activity result or a permission result, depending on which
 * constructor built it. The inherited message text is always null.
 */
package com.xs.lib.core.b;

import android.content.Intent;

/**
 * used to deliver result data or permission grant result
 */
public class ActivityResultEvent extends BaseMessage {
    /**
     * Final and set by both constructors, so it is the one field filled in for either kind of
     * event.
     */
    public final int requestCode;
    public int resultCode;
    public int extraValue;
    public Intent data;
    /**
     * Set only by the permission constructor.
     */
    public String[] permissions;
    public int[] grantResults;

    /**
     * 定义ActivityResultEvent实例.
     */
    public ActivityResultEvent(int requestCode, int resultCode, int extraValue, Intent data) {
        // Result form, where permissions and grantResults stay null.
        super(null);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.extraValue = extraValue;
        this.data = data;
    }

    /**
     * Permission form, where resultCode and extraValue stay 0 and data stays null.
     */
    public ActivityResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        super(null);
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
