package com.xs.lib.core.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One entry of a module or requirement grid, built from the resource arrays: drawable is an
 * R.drawable id (0 when there is none).
 */
public class ResOrm {

    /**
     * Lombok generates a getter and setter for every field.
     */
    @Getter
    @Setter
    private String id;

    @Getter
    @Setter
    private String name;

    @Getter
    @Setter
    private int drawable;

    @Getter
    @Setter
    private int type;

    /**
     * For this primitive boolean Lombok names the getter isCheck(), not getCheck().
     */
    @Getter
    @Setter
    private boolean check;

    @Getter
    @Setter
    private int priority;
}
