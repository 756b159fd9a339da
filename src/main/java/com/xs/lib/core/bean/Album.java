/*
 * Holds one album's fields publicly; toString prints all but c, and compareTo orders albums by
 * aid, highest first.
 */
package com.xs.lib.core.bean;

public class Album implements Comparable<Album> {
    /**
     * 相册id
     */
    public int aid;
    /**
     * 相册封面
     */
    public String curl;
    /**
     * 相册介绍
     */
    public String d;
    /**
     * 相册包含照片数量
     */
    public String cnt;
    /**
     * 相册名称
     */
    public String t;
    /**
     * 相册标题文字
     */
    public String c;

    @Override
    public String toString() {
        return "Album{" +
                "aid=" + aid +
                ", cnt='" + cnt + '\'' +
                ", curl='" + curl + '\'' +
                ", t='" + t + '\'' +
                ", d='" + d + '\'' +
                '}';
    }


    /**
     * With this aid 3 and o.aid 7 the result is 4, so 3 sorts after 7.
     */
    @Override
    public int compareTo(Album o) {
        return o.aid - aid;
    }
}
