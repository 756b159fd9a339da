package com.xs.lib.core.b;

/**
 * used as limit of a list
 */
public class LimitMessage extends BaseMessage {
    public final int limit;

    /**
     * large type
     */
    public static final int TYPE_LARGE = 10;

    public LimitMessage(int limit) {
        // Passes null as the base message text. Only limit is carried.
        super(null);
        this.limit = limit;
    }
}
