package com.xs.lib.core.b;

/**
 * used to set some mode of some UI Component
 */
public class ModeMessage extends BaseMessage {
    public final int mode;
    /**
     * position is not set by the constructor and stays 0 until assigned.
     */
    public int position;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;
    /**
     * alternative type
     */
    public static final int TYPE_ALT = 4;
    /**
     * extra type
     */
    public static final int TYPE_EXTRA = 6;

    public ModeMessage(int mode) {
        super(null);
        this.mode = mode;
    }

    /**
     * Nested status type. It extends BaseMessage, not ModeMessage, so it has no mode field.
     */
    public static class StatusMessage extends BaseMessage {
        public int statusCode;

        public StatusMessage(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }
}
