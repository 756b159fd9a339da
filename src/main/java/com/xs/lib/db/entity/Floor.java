/*
 * A floor record with an id, a parent id and four strings, plus stairNick, which no constructor
 * sets. Sorting a list of floors puts the highest fid first.
 */
package com.xs.lib.db.entity;

/**
 * Natural order is by fid, newest (highest) first.
 */
public class Floor implements Comparable<Floor> {
    public long fid;
    public String uid;
    public String t;
    public String tc;
    public String rt;
    public long pid;

    // not stored: nick of the floor's author
    public String stairNick;

    /**
     * stairNick is not an argument and stays null until assigned.
     */
    public Floor(long fid, String uid, String t, String tc, String rt, long pid) {
        this.fid = fid;
        this.uid = uid;
        this.t = t;
        this.tc = tc;
        this.rt = rt;
        this.pid = pid;
    }

    public Floor() {
    }

    public long getFid() {
        return this.fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getTc() {
        return this.tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getRt() {
        return this.rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public long getPid() {
        return this.pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    @Override
    public int compareTo(Floor another) {
        // Arguments are reversed for descending order. For fids 3 and 7, comparing 3 to 7 calls
        // Long.compare(7, 3), which is positive, so 7 sorts first. Long.compare cannot overflow
        // the way a subtraction cast to int could.
        return Long.compare(another.fid, this.fid);
    }
}
