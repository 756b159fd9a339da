/*
 * A news item that can be passed between Android components as a Parcelable. Its natural order
 * sorts by idx, and news2mark turns it into a Mark. The seven fields go through the Parcel in
 * declaration order, as two longs interleaved with strings and one int. Each write needs a read of
 * the same type in the Parcel constructor.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Natural order is by idx, newest (highest) first.
 */
public class News implements Parcelable, Comparable<News> {
    public long iid;
    public String t;
    public long idx;
    public String url;
    public String tag;
    public int read;
    public String iurl;

    public News(long iid, String t, long idx, String url, String tag, int read, String iurl) {
        this.iid = iid;
        this.t = t;
        this.idx = idx;
        this.url = url;
        this.tag = tag;
        this.read = read;
        this.iurl = iurl;
    }

    public News() {
    }

    public long getIid() {
        return this.iid;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public long getIdx() {
        return this.idx;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getRead() {
        return this.read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getIurl() {
        return this.iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    @Override
    public int compareTo(News another) {
        // Arguments are reversed for descending order. For idx 5 and 9, comparing 5 to 9 calls
        // Long.compare(9, 5), which is positive, so 9 sorts first. Equal idx values compare as 0.
        return Long.compare(another.idx, this.idx);
    }

    public Mark news2mark() {
        // Builds a new Mark from the same seven values, passed positionally in this class's
        // constructor order. The News itself is left unchanged.
        return new Mark(iid, t, idx, url, tag, read, iurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed writes in field order. Each one needs a read of the same type at the same position
        // in the Parcel constructor.
        dest.writeLong(this.iid);
        dest.writeString(this.t);
        dest.writeLong(this.idx);
        dest.writeString(this.url);
        dest.writeString(this.tag);
        dest.writeInt(this.read);
        dest.writeString(this.iurl);
    }

    /**
     * Reads back long, string, long, string, string, int, string. A type or order mismatch would
     * misread every later field.
     */
    protected News(Parcel in) {
        this.iid = in.readLong();
        this.t = in.readString();
        this.idx = in.readLong();
        this.url = in.readString();
        this.tag = in.readString();
        this.read = in.readInt();
        this.iurl = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild news items from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
