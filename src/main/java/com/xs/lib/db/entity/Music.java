/*
 * A music track record that can be passed between Android components as a Parcelable. The six
 * constructor fields are followed on the Parcel by the privilege flag and four strings that no
 * constructor sets. writeToParcel and the Parcel constructor share this order, so both change
 * together.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Music implements Parcelable {
    public String mid;
    public String n;
    public String dur;
    public String cid;
    public String u;
    public int weight;

    // not stored: whether the user owns the course, and the course's domain
    public boolean privilege;
    public String did;
    public String domainName;
    public String domainWeb;
    public String domainIcon;

    /**
     * Sets only the six stored fields. privilege stays false and the four strings stay null until
     * assigned.
     */
    public Music(String mid, String n, String dur, String cid, String u, int weight) {
        this.mid = mid;
        this.n = n;
        this.dur = dur;
        this.cid = cid;
        this.u = u;
        this.weight = weight;
    }

    public Music() {
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getDur() {
        return this.dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getU() {
        return this.u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mid);
        dest.writeString(this.n);
        dest.writeString(this.dur);
        dest.writeString(this.cid);
        dest.writeString(this.u);
        dest.writeInt(this.weight);
        // The flag is written as one byte, 1 for true. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.privilege ? (byte) 1 : (byte) 0);
        dest.writeString(this.did);
        dest.writeString(this.domainName);
        dest.writeString(this.domainWeb);
        dest.writeString(this.domainIcon);
    }

    /**
     * Reads mid, n, dur, cid, u, weight, the flag, then did and the three domain strings, matching
     * writeToParcel exactly.
     */
    protected Music(Parcel in) {
        this.mid = in.readString();
        this.n = in.readString();
        this.dur = in.readString();
        this.cid = in.readString();
        this.u = in.readString();
        this.weight = in.readInt();
        this.privilege = in.readByte() != 0;
        this.did = in.readString();
        this.domainName = in.readString();
        this.domainWeb = in.readString();
        this.domainIcon = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild tracks from a Parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
