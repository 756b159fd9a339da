package com.xs.lib.core.b;

/**
 * base class of event messages
 */
public class BaseMessage {
    /**
     * code is never set by any constructor here. It stays 0 until a sender assigns it.
     */
    public int code;
    public String message;

    /**
     * success type
     */
    public static final int TYPE_SUCCESS = 1;
    /**
     * failure type
     */
    public static final int TYPE_FAILURE = 2;

    /**
     * message may be null. Most subclasses pass null and carry their payload in their own fields.
     */
    public BaseMessage(String message) {
        this.message = message;
    }
}
