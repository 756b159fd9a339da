/*
 * A course record that can be passed between Android components as a Parcelable and can be sorted.
 * compareTo orders by id as text, and the nested comparator orders by domain id. writeToParcel and
 * the Parcel constructor must stay in lockstep: both handle the six constructor fields first, then
 * the flag, sequence and three domain strings.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Natural order is by course id; CourseDomainComparator orders by domain id.
 */
public class Course implements Parcelable, Comparable<Course> {
    public String t;
    public String u;
    public String id;
    public String did;
    public String cwurl;
    public int tp;

    // not stored: set from the user's courses and the course's domain
    public boolean isMyCourse;
    public int sequence;
    public String domainName;
    public String domainWeb;
    public String domainIcon;

    public Course(String t, String u, String id, String did, String cwurl, int tp) {
        this.t = t;
        this.u = u;
        this.id = id;
        this.did = did;
        this.cwurl = cwurl;
        this.tp = tp;
    }

    public Course() {
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getU() {
        return this.u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getCwurl() {
        return this.cwurl;
    }

    public void setCwurl(String cwurl) {
        this.cwurl = cwurl;
    }

    public int getTp() {
        return this.tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    @Override
    public int compareTo(Course another) {
        // String.valueOf turns a null id into "null", so null ids sort as that word instead of
        // throwing. Ids compare as text, so "10" sorts before "9".
        return String.valueOf(this.id).compareTo(String.valueOf(another.id));
    }

    public static class CourseDomainComparator implements Comparator<Course> {
        @Override
        public int compare(Course c1, Course c2) {
            // Same text comparison on did. Courses in one domain compare equal, so a stable sort
            // keeps their existing order within the domain.
            return String.valueOf(c1.did).compareTo(String.valueOf(c2.did));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.t);
        dest.writeString(this.u);
        dest.writeString(this.id);
        dest.writeString(this.did);
        dest.writeString(this.cwurl);
        dest.writeInt(this.tp);
        // The flag is written as one byte, 1 for true. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isMyCourse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sequence);
        dest.writeString(this.domainName);
        dest.writeString(this.domainWeb);
        dest.writeString(this.domainIcon);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding or moving a field means changing both
     * methods, or values land in the wrong fields.
     */
    protected Course(Parcel in) {
        this.t = in.readString();
        this.u = in.readString();
        this.id = in.readString();
        this.did = in.readString();
        this.cwurl = in.readString();
        this.tp = in.readInt();
        this.isMyCourse = in.readByte() != 0;
        this.sequence = in.readInt();
        this.domainName = in.readString();
        this.domainWeb = in.readString();
        this.domainIcon = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild courses from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
