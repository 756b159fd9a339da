/*
 * Holds one shipment record for an order as seven public string fields that can be passed between
 * Android components as a Parcelable and sorted by order id. Every value is kept as a string,
 * including the status update time, so no parsing or checking happens here.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Shipping implements Parcelable, Comparable<Shipping> {

    // 订单ID
    public String oid;
    // 订单发货状态
    public String sid;
    // 发货状态更新时间
    public String stime;
    // 物流id
    public String lid;
    // 物流公司
    public String tn;
    public String rn;
    // 物流单号
    public String rt;

    @Override
    public int compareTo(Shipping other) {
        // Sorts by oid in plain String order, character by character, so "10" sorts before "9".
        // oid must be non-null on this object, and a null other.oid also fails inside
        // String.compareTo.
        return this.oid.compareTo(other.oid);
    }

    public Shipping(String oid, String sid, String stime, String lid, String tn,
            String rn, String rt) {
        this.oid = oid;
        this.sid = sid;
        this.stime = stime;
        this.lid = lid;
        this.tn = tn;
        this.rn = rn;
        this.rt = rt;
    }

    public String getOid() {
        return this.oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStime() {
        return this.stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getLid() {
        return this.lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getTn() {
        return this.tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getRn() {
        return this.rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRt() {
        return this.rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a string, written in declaration order from oid to rt. The Parcel
        // constructor reads them back in the same order, so any new field must be added at the
        // same place in both.
        dest.writeString(oid);
        dest.writeString(sid);
        dest.writeString(stime);
        dest.writeString(lid);
        dest.writeString(tn);
        dest.writeString(rn);
        dest.writeString(rt);
    }

    protected Shipping(Parcel parcel) {
        oid = parcel.readString();
        sid = parcel.readString();
        stime = parcel.readString();
        lid = parcel.readString();
        tn = parcel.readString();
        rn = parcel.readString();
        rt = parcel.readString();
    }

    public static final Creator<Shipping> CREATOR = new Parcelable.Creator<Shipping>() {
        @Override
        public Shipping createFromParcel(Parcel source) {
            return new Shipping(source);
        }

        @Override
        public Shipping[] newArray(int size) {
            return new Shipping[size];
        }
    };

    /**
     * Leaves every field null, so compareTo on such an object throws until oid is set.
     */
    public Shipping() {
    }
}
