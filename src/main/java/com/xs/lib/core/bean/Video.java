/*
 * Holds one video's id and five strings, and sorts by vid with the highest first.
 */
package com.xs.lib.core.bean;

public class Video implements Comparable<Video> {
    public int vid;
    public String curl;
    public String vurl;
    public String t;
    public String d;
    public String c;

    @Override
    public String toString() {
        return "Video{" +
                "vid=" + vid +
                ", curl='" + curl + '\'' +
                ", vurl='" + vurl + '\'' +
                ", t='" + t + '\'' +
                ", d='" + d + '\'' +
                ", c='" + c + '\'' +
                '}';
    }

    /**
     * For vid 2 against 8 the result is 6, so 2 sorts after 8.
     */
    @Override
    public int compareTo(Video o) {
        return o.vid - this.vid;
    }
}
