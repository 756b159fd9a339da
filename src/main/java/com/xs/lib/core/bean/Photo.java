package com.xs.lib.core.bean;

/**
 * 相册照片对象
 */
public class Photo {

    /**
     * 照片编号
     */
    public String pid;
    /**
     * 照片URL
     */
    public String purl;
    /**
     * 照片介绍
     */
    public String d;
}
