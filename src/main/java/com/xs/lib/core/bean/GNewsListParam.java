/*
 * Lombok gives each private field a getter and setter; unread and maxidx start as the string "0",
 * while iidstr and oplist start null.
 */
package com.xs.lib.core.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 获取用户新闻列表参数
 */
public class GNewsListParam {

    @Getter
    @Setter
    private String iidstr;


    @Getter
    @Setter
    private String unread="0";

    @Getter
    @Setter
    private List<Op> oplist;


    @Getter
    @Setter
    private String maxidx="0"; //代表最新的不是推荐新闻


}
