package com.xs.lib.core.b;

import com.xs.lib.db.entity.Floor;

import java.util.List;

/**
 * used to send floor list
 */
public class FloorListMessage extends BaseMessage {
    public final int index;
    public List<Floor> floors;

    /**
     * floors type
     */
    public static final int TYPE_FLOORS = 6;

    /**
     * Constructs a new FloorListMessage instance.
     */
    public FloorListMessage(int index) {
        // floors stays null until it is assigned after construction.
        super(null);
        this.index = index;
    }
}
