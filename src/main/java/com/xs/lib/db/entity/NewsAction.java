/*
 * Records what a user did with one news item as four two-state flags plus an int t, and packs the
 * flags into a small number with getB. Each flag uses 1 for not done and 2 for done, so only a
 * value equal to the done constant sets its bit.
 */
package com.xs.lib.db.entity;

public class NewsAction {
    public static final int NEWS_UN_OPEN = 1;
    public static final int NEWS_OPEN = 2;

    public static final int NEWS_UN_READ = 1;
    public static final int NEWS_READ = 2;

    public static final int NEWS_MAX_TIME = 4 * 60;

    public static final int NEWS_UN_SHARE = 1;
    public static final int NEWS_SHARE = 2;

    public static final int NEWS_UN_COLLECT = 1;
    public static final int NEWS_COLLECT = 2;

    long iid;

    int open;

    int read;

    int share;

    int collect;

    int t;

    public NewsAction(long iid, int open, int read, int share, int collect,
            int t) {
        this.iid = iid;
        this.open = open;
        this.read = read;
        this.share = share;
        this.collect = collect;
        this.t = t;
    }

    public NewsAction() {
    }

    public long getIid() {
        return this.iid;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public int getOpen() {
        return this.open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getRead() {
        return this.read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getShare() {
        return this.share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getCollect() {
        return this.collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getT() {
        return this.t;
    }

    public void setT(int t) {
        this.t = t;
    }

    /**
     * Builds an eight-character binary string: four leading zeros, then one bit each for open,
     * read, share and collect. It returns the decimal value as text, always in the range 0 to 15.
     * Any value other than the done constant, including 0 from the empty constructor, gives a 0
     * bit. Example: opened, read, not shared and collected gives "00001101", returned as "13".
     */
    public String getB() {
        StringBuilder bitString = new StringBuilder(8);
        bitString.append("0000");
        if (this.open == NEWS_OPEN) {
            bitString.append("1");
        } else {
            bitString.append("0");
        }
        if (this.read == NEWS_READ) {
            bitString.append("1");
        } else {
            bitString.append("0");
        }
        if (this.share == NEWS_SHARE) {
            bitString.append("1");
        } else {
            bitString.append("0");
        }
        if (this.collect == NEWS_COLLECT) {
            bitString.append("1");
        } else {
            bitString.append("0");
        }
        int b = Integer.parseInt(bitString.toString(), 2);
        return String.valueOf(b);
    }
}
