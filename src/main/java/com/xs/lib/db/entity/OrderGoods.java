/*
 * Holds one record's six values (g, c, pp, pt, cid, n) and lets Android pass it between components
 * as a Parcelable. writeToParcel flattens the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGoods implements Parcelable {
    public String g;
    public int c;
    public int pp;
    public int pt;
    public int cid;
    public String n;

    public OrderGoods(String g, int c, int pp, int pt, int cid, String n) {
        this.g = g;
        this.c = c;
        this.pp = pp;
        this.pt = pt;
        this.cid = cid;
        this.n = n;
    }

    public OrderGoods() {
    }

    public String getG() {
        return this.g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public int getC() {
        return this.c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getPp() {
        return this.pp;
    }

    public void setPp(int pp) {
        this.pp = pp;
    }

    public int getPt() {
        return this.pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    /**
     * Five-value form: n is never assigned and stays null. writeString then writes that null, and
     * readString returns null on the receiving side.
     */
    public OrderGoods(String g, int c, int pp, int pt, int cid) {
        this.g = g;
        this.c = c;
        this.pp = pp;
        this.pt = pt;
        this.cid = cid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.g);
        dest.writeInt(this.c);
        dest.writeInt(this.pp);
        dest.writeInt(this.pt);
        dest.writeInt(this.cid);
        dest.writeString(this.n);
    }

    protected OrderGoods(Parcel in) {
        this.g = in.readString();
        this.c = in.readInt();
        this.pp = in.readInt();
        this.pt = in.readInt();
        this.cid = in.readInt();
        this.n = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild OrderGoods objects. newArray returns
     * an array of nulls for the caller to fill.
     */
    public static final Parcelable.Creator<OrderGoods> CREATOR = new Parcelable.Creator<OrderGoods>() {
        @Override
        public OrderGoods createFromParcel(Parcel source) {
            return new OrderGoods(source);
        }

        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }
    };
}
