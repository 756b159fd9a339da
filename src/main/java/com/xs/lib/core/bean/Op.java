package com.xs.lib.core.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 新闻操作记录 (one NewsAction in GNewsListParam.oplist): b is NewsAction.getB()
 */
public class Op {

    /**
     * Lombok generates a getter and setter for iid, t and b.
     */
    @Getter
    @Setter
    private String iid;

    @Getter
    @Setter
    private String t;

    @Getter
    @Setter
    private String b;
}
