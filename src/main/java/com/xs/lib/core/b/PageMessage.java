package com.xs.lib.core.b;

/**
 * used for page
 */
public class PageMessage extends BaseMessage {
    public final int page;

    /**
     * use to define page message
     */
    public PageMessage(int page) {
        // Passes null as the base message text. Only page is carried.
        super(null);
        this.page = page;
    }
}
