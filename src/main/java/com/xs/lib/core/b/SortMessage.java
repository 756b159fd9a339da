package com.xs.lib.core.b;

/**
 * used to sort
 */
public class SortMessage extends BaseMessage {
    public final int sortOrder;
    /**
     * sortField is not set by the constructor and stays 0 until assigned.
     */
    public int sortField;

    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;

    /**
     * Constructs a new SortMessage instance.
     */
    public SortMessage(int sortOrder) {
        super(null);
        this.sortOrder = sortOrder;
    }
}
