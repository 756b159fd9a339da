/*
 * A goods record of ten public string fields that can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, g through dp, and the Parcel
 * constructor reads them back in the same order. Any field added to one side must be added to the
 * other at the same position. Null strings pass through the Parcel unchanged.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods implements Parcelable {
    public String g;
    public String c;
    public String n;
    public String pr;
    public String apr;
    public String d;
    public String s;
    public String spl;
    public String pc;
    public String dp;

    /**
     * Ten string arguments in the order g, c, n, pr, apr, d, s, spl, pc, dp. A swapped pair
     * compiles silently.
     */
    public Goods(String g, String c, String n, String pr, String apr, String d, String s, String spl, String pc, String dp) {
        this.g = g;
        this.c = c;
        this.n = n;
        this.pr = pr;
        this.apr = apr;
        this.d = d;
        this.s = s;
        this.spl = spl;
        this.pc = pc;
        this.dp = dp;
    }

    public Goods() {
    }

    public String getG() {
        return this.g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getC() {
        return this.c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getPr() {
        return this.pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getApr() {
        return this.apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getD() {
        return this.d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getS() {
        return this.s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getSpl() {
        return this.spl;
    }

    public void setSpl(String spl) {
        this.spl = spl;
    }

    public String getPc() {
        return this.pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getDp() {
        return this.dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. It must match the reads in the Parcel constructor one
        // for one.
        dest.writeString(this.g);
        dest.writeString(this.c);
        dest.writeString(this.n);
        dest.writeString(this.pr);
        dest.writeString(this.apr);
        dest.writeString(this.d);
        dest.writeString(this.s);
        dest.writeString(this.spl);
        dest.writeString(this.pc);
        dest.writeString(this.dp);
    }

    /**
     * Reads the ten strings back in the order they were written. A mismatch would shift every
     * later value into the wrong field.
     */
    protected Goods(Parcel in) {
        this.g = in.readString();
        this.c = in.readString();
        this.n = in.readString();
        this.pr = in.readString();
        this.apr = in.readString();
        this.d = in.readString();
        this.s = in.readString();
        this.spl = in.readString();
        this.pc = in.readString();
        this.dp = in.readString();
    }

    /**
     * Android locates this field by name when rebuilding goods from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
