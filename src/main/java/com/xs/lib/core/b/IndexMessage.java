package com.xs.lib.core.b;

/**
 * used to send an index
 */
public class IndexMessage extends BaseMessage {
    public final int index;
    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    /**
     * Constructs a new IndexMessage instance.
     */
    public IndexMessage(int index) {
        // Passes null as the base message text. Only index is carried.
        super(null);
        this.index = index;
    }
}
