/*
 * Plain holder for six string values (p, u, id, n, loc, addr), with a getter and setter for each;
 * none of them is checked.
 */
package com.xs.lib.db.entity;

public class School {
    public String p;
    public String u;
    public String id;
    public String n;
    public String loc;
    public String addr;

    /**
     * Copies the arguments straight into the fields of the same names, in the listed order; any of
     * them may be null.
     */
    public School(String p, String u, String id, String n, String loc, String addr) {
        this.p = p;
        this.u = u;
        this.id = id;
        this.n = n;
        this.loc = loc;
        this.addr = addr;
    }

    /**
     * All six fields start null.
     */
    public School() {
    }

    public String getP() {
        return this.p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getU() {
        return this.u;
    }

    public void setU(String u) {
        this.u = u;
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

    public String getLoc() {
        return this.loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getAddr() {
        return this.addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
