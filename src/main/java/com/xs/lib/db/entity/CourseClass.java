/*
 * Holds a course-class record as ten public string fields plus dmName. No constructor or accessor
 * here touches dmName. The getters and setters read and write the fields directly and add no
 * checks, so any field may be null.
 */
package com.xs.lib.db.entity;

public class CourseClass {
    public String n;
    public String d;
    public String l;
    public String s;
    public String u;
    public String id;
    public String t;
    public String dm;
    public String scid;
    public String p;

    // not stored: name of the domain dm
    public String dmName;

    /**
     * All ten arguments are strings, so the compiler cannot catch a swapped pair. Keep the order
     * n, d, l, s, u, id, t, dm, scid, p.
     */
    public CourseClass(String n, String d, String l, String s, String u, String id, String t, String dm, String scid, String p) {
        this.n = n;
        this.d = d;
        this.l = l;
        this.s = s;
        this.u = u;
        this.id = id;
        this.t = t;
        this.dm = dm;
        this.scid = scid;
        this.p = p;
    }

    public CourseClass() {
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getD() {
        return this.d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getL() {
        return this.l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getS() {
        return this.s;
    }

    public void setS(String s) {
        this.s = s;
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

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getDm() {
        return this.dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getScid() {
        return this.scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getP() {
        return this.p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
