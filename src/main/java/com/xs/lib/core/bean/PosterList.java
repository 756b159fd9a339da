/*
 * Describes one poster entry with a product id, image, title, two int counters and text fields. It
 * can be parcelled to pass between Android components, and entries sort by idx with the highest
 * first. Fields are package-private, with public accessors generated by Lombok.
 */
package com.xs.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * 海报列表
 */
public class PosterList implements Parcelable,Comparable<PosterList> {
    /**
     * Sort key used by compareTo; it is parcelled last and is not printed by toString.
     */
    @Getter
    @Setter
    int idx;

    @Getter
    @Setter
    long pid;     //商品ID
    @Getter
    @Setter
    String u;   //商品图片

    @Getter
    @Setter
    String tt;   //商品标题
    @Getter
    @Setter
    int lc;       //推荐的主持人
    @Getter
    @Setter
    int rc;       //主持人推荐商品值
    @Getter
    @Setter
    String fd;    //免课
    @Getter
    @Setter
    String ft;

    @Getter
    @Setter
    String t;


    /**
     * Prints every field except idx, and wraps the int counters lc and rc in quotes like the
     * strings.
     */
    @Override
    public String toString() {
        return "PosterList{" +

                "pid=" + pid +
                ", u='" + u + '\'' +
                ", tt='" + tt + '\'' +
                ", lc='" + lc + '\'' +
                ", rc='" + rc + '\'' +
                ", fd='" + fd + '\'' +
                ", ft='" + ft + '\'' +
                ", d='" + t + '\'' +
                '}';
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order pid, u, tt, lc, rc, fd, ft, t, idx. The Parcel constructor reads back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.pid);
        dest.writeString(this.u);
        dest.writeString(this.tt);
        dest.writeInt(this.lc);
        dest.writeInt(this.rc);
        dest.writeString(this.fd);
        dest.writeString(this.ft);
        dest.writeString(this.t);
        dest.writeInt(this.idx);
    }

    /**
     * Lets callers create an empty entry and fill it through the setters, since the Parcel
     * constructor replaces the implicit one.
     */
    public PosterList() {
    }

    /**
     * Must stay in step with writeToParcel: a long, two strings, two ints, three strings, then an int.
     */
    protected PosterList(Parcel in) {
        this.pid = in.readLong();
        this.u = in.readString();
        this.tt = in.readString();
        this.lc = in.readInt();
        this.rc = in.readInt();
        this.fd = in.readString();
        this.ft = in.readString();
        this.t = in.readString();
        this.idx = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an entry and newArray to allocate a typed array.
     */
    public static final Parcelable.Creator<PosterList> CREATOR = new Parcelable.Creator<PosterList>() {
        @Override
        public PosterList createFromParcel(Parcel source) {
            return new PosterList(source);
        }

        @Override
        public PosterList[] newArray(int size) {
            return new PosterList[size];
        }
    };

    /**
     * Returns o.idx minus this idx, so a larger idx sorts first: idx 1 against 6 gives 5, placing
     * 1 after 6.
     */
    @Override
    public int compareTo(PosterList o) {
        return o.idx-this.idx;
    }
}
