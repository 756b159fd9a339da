package com.xs.lib.core.event;

import com.xs.lib.core.b.BaseMessage;

/**
 * used to send the poster list result
 */
public class PosterListMessage extends BaseMessage {
    public final int type;

    /**
     * Constructs a new PosterListMessage instance.
     */
    public PosterListMessage(int type) {
        // Passes null to BaseMessage; the result travels only in type.
        super(null);
        this.type = type;
    }
}
