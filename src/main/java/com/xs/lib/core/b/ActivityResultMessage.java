/*
 * Wraps an activity result or a permission grant result; the constructor decides which fields are
 * filled. The message text is null.
 */
package com.xs.lib.core.b;

import android.content.Intent;

/**
 * used to send result data or permission grant result
 */
public class ActivityResultMessage extends BaseMessage {
    /**
     * The only final field, and set in both forms.
     */
    public final int requestCode;
    public int resultCode;
    public int extraValue;
    public Intent data;
    public String[] permissions;
    public int[] grantResults;

    /**
     * The permission arrays stay null in this form.
     */
    public ActivityResultMessage(int requestCode, int resultCode, int extraValue, Intent data) {
        super(null);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.extraValue = extraValue;
        this.data = data;
    }

    /**
     * resultCode and extraValue remain 0 and data stays null here.
     */
    public ActivityResultMessage(int requestCode, String[] permissions, int[] grantResults) {
        super(null);
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
