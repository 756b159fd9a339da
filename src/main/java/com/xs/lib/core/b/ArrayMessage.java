package com.xs.lib.core.b;

/**
 * used for message array
 */
public class ArrayMessage extends BaseMessage {
    public final int index;
    public String[] values;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    /**
     * Constructs a new ArrayMessage instance.
     */
    public ArrayMessage(int index) {
        // values stays null with this constructor, so check it before use.
        super(null);
        this.index = index;
    }

    /**
     * Constructs a new ArrayMessage instance.
     */
    public ArrayMessage(int index, String[] values) {
        // The array is stored as given, and it may be null.
        super(null);
        this.index = index;
        this.values = values;
    }
}
