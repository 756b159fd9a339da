/*
 * Holds nine public string fields and moves them between Android components as a Parcel.
 */
package com.xs.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyClass implements Parcelable {
    public String n;
    public String bt;
    public String et;
    public String l;
    public String d;
    public String aid;//所属相册编号
    public String vid;//所属视频编号
    public String t;

    public String c; //答疑任务外所展现的文字



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in a fixed sequence that differs from declaration order. The Parcel
     * constructor mirrors it entry for entry, so reordering only one side gives values to the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.n);
        dest.writeString(this.bt);
        dest.writeString(this.et);
        dest.writeString(this.d);
        dest.writeString(this.l);
        dest.writeString(this.c);
        dest.writeString(this.aid);
        dest.writeString(this.vid);
        dest.writeString(this.t);
        dest.writeString(this.d);
    }

    /**
     * Kept so an empty instance can still be built once the Parcel constructor exists.
     */
    public MyClass() {
    }

    protected MyClass(Parcel in) {
        this.n = in.readString();
        this.bt = in.readString();
        this.et = in.readString();
        this.d = in.readString();
        this.l = in.readString();
        this.c = in.readString();
        this.aid = in.readString();
        this.vid = in.readString();
        this.t = in.readString();
        this.d = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild an instance and newArray to allocate a typed array
     * during unparcelling.
     */
    public static final Parcelable.Creator<MyClass> CREATOR = new Parcelable.Creator<MyClass>() {
        @Override
        public MyClass createFromParcel(Parcel source) {
            return new MyClass(source);
        }

        @Override
        public MyClass[] newArray(int size) {
            return new MyClass[size];
        }
    };
}
