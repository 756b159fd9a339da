package com.xs.lib.core.b;

/**
 * used to send retry count
 */
public class RetryMessage extends BaseMessage {
    public final int retryCount;

    /**
     * Constructs a new RetryMessage instance.
     */
    public RetryMessage(int retryCount) {
        // Passes null as the base message text. Only retryCount is carried.
        super(null);
        this.retryCount = retryCount;
    }
}
