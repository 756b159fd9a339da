/*
 * Plain holder for one record of eleven stored values, keyed by the long pid, with a getter and
 * setter for each stored field. isLike has no accessor and is read and written directly.
 */
package com.xs.lib.db.entity;

public class Poster {
    public long pid;
    public String mid;
    public String uid;
    public String tt;
    public String tc;
    public String rt;
    public int lc;
    public int rc;
    public String fd;
    public String ft;
    public String t;

    // not stored: whether the current user likes it
    public boolean isLike;

    /**
     * Sets the eleven stored fields in declaration order. isLike is not a parameter, so it starts
     * false and must be set afterwards.
     */
    public Poster(long pid, String mid, String uid, String tt, String tc, String rt, int lc, int rc, String fd, String ft, String t) {
        this.pid = pid;
        this.mid = mid;
        this.uid = uid;
        this.tt = tt;
        this.tc = tc;
        this.rt = rt;
        this.lc = lc;
        this.rc = rc;
        this.fd = fd;
        this.ft = ft;
        this.t = t;
    }

    /**
     * Leaves every field at its default until the setters fill it: null strings, zero for pid, lc
     * and rc, and false for isLike.
     */
    public Poster() {
    }

    public long getPid() {
        return this.pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTt() {
        return this.tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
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

    public int getLc() {
        return this.lc;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public int getRc() {
        return this.rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getFd() {
        return this.fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getFt() {
        return this.ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
