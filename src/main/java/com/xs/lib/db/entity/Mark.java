/*
 * Holds one collected item as a flat record of seven fields that can be passed between Android
 * components as a Parcelable and turned into a News with the same values. writeToParcel and the
 * Parcel constructor handle the fields in one fixed order, and both must keep it.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Mark implements Parcelable, Comparable<Mark> {
    // 收藏
    public static final String MARK = "1";
    // 取消收藏
    public static final String UN_MARK = "2";

    public static final int STARTIID = 0;

    long iid;
    String t;
    long idx;
    String url;
    String tag;
    int read;
    String iurl;

    @Override
    public int compareTo(Mark another) {
        return 0;
    }

    public Mark(long iid, String t, long idx, String url, String tag, int read, String iurl) {
        this.iid = iid;
        this.t = t;
        this.idx = idx;
        this.url = url;
        this.tag = tag;
        this.read = read;
        this.iurl = iurl;
    }

    public Mark() {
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
    
    /**
     * Passes all seven fields by position, in the same order as this class's own constructor.
     * Reordering either parameter list would silently swap values of the same type, such as t and
     * url.
     */
    public News mark2news(){
    	return new News(iid,t,idx,url,tag,read,iurl);
    }

    @Override
    public String toString() {
        return "Mark{" +
                "iid=" + iid +
                ", t='" + t + '\'' +
                ", idx=" + idx +
                ", url='" + url + '\'' +
                ", tag='" + tag + '\'' +
                ", read=" + read +
                ", iurl='" + iurl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Mark(Parcel). A Parcel stores no field
        // names, so swapping two writeString calls would put url into t and so on.
        dest.writeLong(this.iid);
        dest.writeString(this.t);
        dest.writeLong(this.idx);
        dest.writeString(this.url);
        dest.writeString(this.tag);
        dest.writeInt(this.read);
        dest.writeString(this.iurl);
    }

    /**
     * Rebuilds a Mark by reading the values back in exactly the order writeToParcel wrote them.
     * CREATOR reaches it.
     */
    protected Mark(Parcel in) {
        this.iid = in.readLong();
        this.t = in.readString();
        this.idx = in.readLong();
        this.url = in.readString();
        this.tag = in.readString();
        this.read = in.readInt();
        this.iurl = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to unparcel Mark objects. newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<Mark> CREATOR = new Parcelable.Creator<Mark>() {
        @Override
        public Mark createFromParcel(Parcel source) {
            return new Mark(source);
        }

        @Override
        public Mark[] newArray(int size) {
            return new Mark[size];
        }
    };
}
