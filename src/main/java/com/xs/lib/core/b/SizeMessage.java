package com.xs.lib.core.b;

/**
 * used to send a size
 */
public class SizeMessage extends BaseMessage {
    public final int size;

    /**
     * Constructs a new SizeMessage instance.
     */
    public SizeMessage(int size) {
        super(null);
        this.size = size;
    }
}
