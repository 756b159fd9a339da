/*
 * Generic list message tagged with an int kind. The TYPE values 6 to 9 continue past the base
 * message's 1 and 2.
 */
package com.xs.lib.core.b;

import java.util.List;

/**
 * used to send data list
 */
public class ListMessage<T> extends BaseMessage {
    public final int kind;
    /**
     * Null after the one-argument constructor. Otherwise it holds the caller's list itself, not a
     * copy.
     */
    public List<T> items;

    /**
     * loading type
     */
    public static final int TYPE_LOADING = 6;
    /**
     * loaded type
     */
    public static final int TYPE_LOADED = 7;
    /**
     * refresh type
     */
    public static final int TYPE_REFRESH = 8;
    /**
     * append type
     */
    public static final int TYPE_APPEND = 9;

    /**
     * 定义ListMessage实例.
     *
     */
    public ListMessage(int kind) {
        // Leaves items null for kinds that carry no list.
        super(null);
        this.kind = kind;
    }

    /**
     * Use this form when the kind comes with items.
     */
    public ListMessage(int kind, List<T> items) {
        super(null);
        this.kind = kind;
        this.items = items;
    }
}
