package com.xs.lib.core.event;

import com.xs.lib.core.b.BaseMessage;

/**
 * used to send the free call result
 */
public class FreeCallMessage extends BaseMessage {
    public final int status;

    /**
     * Constructs a new FreeCallMessage instance.
     */
    public FreeCallMessage(int status) {
        // Passes null to BaseMessage; the result travels only in status.
        super(null);
        this.status = status;
    }
}
