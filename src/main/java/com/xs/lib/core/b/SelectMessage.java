package com.xs.lib.core.b;

/**
 * used to select an item
 */
public class SelectMessage extends BaseMessage {
    public final int selected;

    /**
     * Constructs a new SelectMessage instance.
     */
    public SelectMessage(int selected) {
        // Passes null as the base message text. Only selected is carried.
        super(null);
        this.selected = selected;
    }
}
