/*
 * Holds five public string fields. There is a full constructor, an empty one, and plain getters
 * and setters with no checks.
 */
package com.xs.lib.db.entity;

public class Domain {
    public String id;
    public String n;
    public String i;
    public String p;
    public String w;

    /**
     * Arguments map in the order id, n, i, p, w. All are strings, so a swap still compiles.
     */
    public Domain(String id, String n, String i, String p, String w) {
        this.id = id;
        this.n = n;
        this.i = i;
        this.p = p;
        this.w = w;
    }

    public Domain() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getI() {
        return this.i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getP() {
        return this.p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getW() {
        return this.w;
    }

    public void setW(String w) {
        this.w = w;
    }
}
