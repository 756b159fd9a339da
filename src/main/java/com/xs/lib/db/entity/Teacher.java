/*
 * Plain holder for seven string values (id, cid, n, a, l, p, u), with a getter and setter per
 * field. Here cid is a String, not the int used in OrderGoods.
 */
package com.xs.lib.db.entity;

public class Teacher {
    public String id;
    public String cid;
    public String n;
    public String a;
    public String l;
    public String p;
    public String u;

    /**
     * Copies the seven arguments into the fields of the same names with no checks; any of them may
     * be null.
     */
    public Teacher(String id, String cid, String n, String a, String l, String p, String u) {
        this.id = id;
        this.cid = cid;
        this.n = n;
        this.a = a;
        this.l = l;
        this.p = p;
        this.u = u;
    }

    /**
     * All seven fields start null.
     */
    public Teacher() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getA() {
        return this.a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getL() {
        return this.l;
    }

    public void setL(String l) {
        this.l = l;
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
}
