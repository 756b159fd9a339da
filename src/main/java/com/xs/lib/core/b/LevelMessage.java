package com.xs.lib.core.b;

/**
 * used to control level
 */
public class LevelMessage extends BaseMessage {
    public final int level;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;
    /**
     * alternative type
     */
    public static final int TYPE_ALT = 4;

    /**
     * 定义LevelMessage实例.
     */
    public LevelMessage(String message, int level) {
        // Keeps the given text as the message, unlike most subclasses, which pass null.
        super(message);
        this.level = level;
    }
}
