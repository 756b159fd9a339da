package com.xs.lib.core.b;

/**
 * used to notify an item click
 */
public class ClickMessage extends BaseMessage {
    public final int position;

    /**
     * Constructs a new ClickMessage instance.
     */
    public ClickMessage(int position) {
        // Passes null as the base message text. Only position is carried.
        super(null);
        this.position = position;
    }
}
