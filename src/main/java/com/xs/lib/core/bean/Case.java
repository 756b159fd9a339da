/*
 * Holds one case's id, cover, description and title, can be parcelled, and sorts by cid with the
 * highest first.
 */
package com.xs.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Case  implements Parcelable,Comparable<Case>{
    /**
     * 案例编号
     */
    public int cid;
    /**
     * 案例封面
     */
    public String curl;
    /**
     * 案例介绍
     */
    public String d;
    /**
     * 案例标题
     */
    public String c;

    @Override
    public String toString() {
        return "Case{" +
                "cid=" + cid +
                ", curl='" + curl + '\'' +
                ", d='" + d + '\'' +
                ", c='" + c + '\'' +
                '}';
    }

    /**
     * Returns o.cid minus this cid: 4 against 9 gives 5, so 4 sorts after 9.
     */
    @Override
    public int compareTo(Case o) {
        return o.cid-cid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int and then three strings; the Parcel constructor must read them in the same
     * order, or values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cid);
        dest.writeString(this.curl);
        dest.writeString(this.d);
        dest.writeString(this.c);
    }

    public Case() {
    }

    protected Case(Parcel in) {
        this.cid = in.readInt();
        this.curl = in.readString();
        this.d = in.readString();
        this.c = in.readString();
    }

    /**
     * Lets Android rebuild a Case, or size an array of them, when unparcelling.
     */
    public static final Parcelable.Creator<Case> CREATOR = new Parcelable.Creator<Case>() {
        @Override
        public Case createFromParcel(Parcel source) {
            return new Case(source);
        }

        @Override
        public Case[] newArray(int size) {
            return new Case[size];
        }
    };
}
