/*
 * Describes one scrolling banner that can move between Android components as a Parcel. Its five
 * fields are written and read back in one fixed order. Sorting a list of banners arranges them by
 * idx, lowest first. Lombok generates the accessors, and compareTo calls one of them on the other
 * banner.
 */
package com.xs.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import lombok.Getter;
import lombok.Setter;

/**
 * 滚动广告
 */
@Getter
@Setter
public class Bunner implements Parcelable,Comparable<Bunner> {

    public static final int TYPE_HTTP = 1;


    public static final int TYPE_FUNCTION = 2;

    public long bid;//公告编号
    public String type;//公告类型
    public long idx;//显示顺序
    public String posterurl;//海报地址
    public String action;//跳转内容,如果是http或https,就直接跳转地址,如果是内部的,就走内部编号


    /**
     * Subtracts the other idx from this one and narrows the result to int: idx 2 against 5 gives
     * -3, so 2 sorts first.
     */
    @Override
    public int compareTo(@NonNull Bunner o) {
        return (int) (this.idx - o.getIdx());
    }

    @Override
    public String toString() {
        return "Bunner{" +
                "bid='" + bid + '\'' +
                ", type='" + type + '\'' +
                ", idx='" + idx + '\'' +
                ", posterurl='" + posterurl + '\'' +
                ", action='" + action + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a long, a string, a long and then two strings; the Parcel constructor reads them back
     * in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bid);
        dest.writeString(this.type);
        dest.writeLong(this.idx);
        dest.writeString(this.posterurl);
        dest.writeString(this.action);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Declaring this constructor removes
     * Java's implicit no-argument one.
     */
    protected Bunner(Parcel in) {
        this.bid = in.readLong();
        this.type = in.readString();
        this.idx = in.readLong();
        this.posterurl = in.readString();
        this.action = in.readString();
    }

    public static final Parcelable.Creator<Bunner> CREATOR = new Parcelable.Creator<Bunner>() {
        @Override
        public Bunner createFromParcel(Parcel source) {
            return new Bunner(source);
        }

        @Override
        public Bunner[] newArray(int size) {
            return new Bunner[size];
        }
    };
}
