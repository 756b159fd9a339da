package com.xs.lib.db.entity;

public class Like {
    public String uid;
    public long pid;

    public Like(String uid, long pid) {
        this.uid = uid;
        this.pid = pid;
    }

    public Like() {
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getPid() {
        return this.pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }
}
