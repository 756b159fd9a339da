package com.xs.lib.core.b;

/**
 * used to send a status code
 */
public class CodeMessage extends BaseMessage {
    public final int statusCode;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;
    /**
     * alternative type
     */
    public static final int TYPE_ALT = 4;

    public CodeMessage(int statusCode) {
        // Passes null as the text. Only statusCode is carried, unlike CodedMessage.
        super(null);
        this.statusCode = statusCode;
    }
}
