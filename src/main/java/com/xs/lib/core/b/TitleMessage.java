/*
 * Pairs a fixed item id with a title string, leaving the message text null.
 */
package com.xs.lib.core.b;

public class TitleMessage extends BaseMessage {
    public final int itemId;
    public String title;

    public TitleMessage(int itemId, String title) {
        super(null);
        this.itemId = itemId;
        this.title = title;
    }
}
