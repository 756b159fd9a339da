/*
 * Holds seven public fields, four ints and three strings. Access is through the full constructor,
 * the empty one, or plain getters and setters that do no checking or conversion.
 */
package com.xs.lib.db.entity;

public class Comment {
    public int cid;
    public int g;
    public int u;
    public String n;
    public String c;
    public int s;
    public String t;

    /**
     * Parameter order is cid, g, u, n, c, s, t. The ints and strings are interleaved, so swapping
     * two arguments of the same type compiles without error.
     */
    public Comment(int cid, int g, int u, String n, String c, int s, String t) {
        this.cid = cid;
        this.g = g;
        this.u = u;
        this.n = n;
        this.c = c;
        this.s = s;
        this.t = t;
    }

    public Comment() {
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getG() {
        return this.g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getU() {
        return this.u;
    }

    public void setU(int u) {
        this.u = u;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return this.c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getS() {
        return this.s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
