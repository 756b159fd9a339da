package com.xs.lib.core.b;

/**
 * used to select position
 */
public class PositionMessage extends BaseMessage {
    public final int position;

    /**
     * Constructs a new PositionMessage instance.
     */
    public PositionMessage(int position) {
        // Passes null as the base message text. Only position is carried.
        super(null);
        this.position = position;
    }
}
