package com.xs.lib.core.event;

import com.xs.lib.core.b.BaseMessage;

/**
 * used to send the news list result
 */
public class NewsEvent extends BaseMessage {
    public final int type;

    /**
     * Constructs a new NewsEvent instance.
     */
    public NewsEvent(int type) {
        // Passes null to BaseMessage; the result travels only in type.
        super(null);
        this.type = type;
    }
}
