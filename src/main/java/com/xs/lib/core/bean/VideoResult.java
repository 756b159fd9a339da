/*
 * Holds a video id and seven strings as public fields; toString prints all eight, and sorting puts
 * higher vid values first.
 */
package com.xs.lib.core.bean;

public class VideoResult implements Comparable<VideoResult> {
    public int vid;
    public String cu;
    public String vu;
    public String t;
    public String d;
    public String a;
    public String up;
    public String c;

    @Override
    public String toString() {
        return "VideoResult{" +
                "vid=" + vid +
                ", cu='" + cu + '\'' +
                ", vu='" + vu + '\'' +
                ", t='" + t + '\'' +
                ", d='" + d + '\'' +
                ", a='" + a + '\'' +
                ", up='" + up + '\'' +
                ", c='" + c + '\'' +
                '}';
    }

    /**
     * Subtracts this vid from o.vid: 10 against 4 gives -6, so 10 comes first.
     */
    @Override
    public int compareTo(VideoResult o) {
        return o.vid - this.vid;
    }
}
