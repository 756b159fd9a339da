/*
 * Carries one fixed progress value, and its message text is null.
 */
package com.xs.lib.core.b;

/**
 * used to update progress
 */
public class ProgressMessage extends BaseMessage {
    public final int progress;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    public ProgressMessage(int progress) {
        super(null);
        this.progress = progress;
    }
}
