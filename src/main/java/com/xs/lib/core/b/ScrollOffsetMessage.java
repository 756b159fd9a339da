package com.xs.lib.core.b;

/**
 * used to scroll something to an offset
 */
public class ScrollOffsetMessage extends BaseMessage {
    public final int offset;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    /**
     * Constructs a new ScrollOffsetMessage instance.
     */
    public ScrollOffsetMessage(int offset) {
        // Passes null as the text. Only offset is carried, and it is not checked.
        super(null);
        this.offset = offset;
    }
}
