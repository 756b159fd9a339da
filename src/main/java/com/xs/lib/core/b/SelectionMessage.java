package com.xs.lib.core.b;

/**
 * used to send a selection
 */
public class SelectionMessage extends BaseMessage {
    public final int selection;

    public SelectionMessage(int selection) {
        // Passes null as the base message text. Only selection is carried.
        super(null);
        this.selection = selection;
    }
}
