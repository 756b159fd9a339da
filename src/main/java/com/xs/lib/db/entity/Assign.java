/*
 * Holds four string fields, filled either by the full constructor or by the empty one plus
 * setters. Each getter and setter reads or writes the public field directly, without checks.
 */
package com.xs.lib.db.entity;

public class Assign {
    public String t;
    public String cdl;
    public String c;
    public String s;

    /**
     * Arguments are all strings and map in the order t, cdl, c, s. A swapped pair still compiles.
     */
    public Assign(String t, String cdl, String c, String s) {
        this.t = t;
        this.cdl = cdl;
        this.c = c;
        this.s = s;
    }

    public Assign() {
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getCdl() {
        return this.cdl;
    }

    public void setCdl(String cdl) {
        this.cdl = cdl;
    }

    public String getC() {
        return this.c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getS() {
        return this.s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
