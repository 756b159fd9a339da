/*
 * Holds one notification as public fields, parcels them in a fixed order, and sorts newest first
 * by d. Fields can be set directly or through the getters and setters, and both paths touch the
 * same state. nt and at take the type constants declared at the top of the class.
 */
package com.xs.lib.db.entity;

import android.support.annotation.NonNull;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * BaseNotification字段解释
 * (column,type,description)
 * <p>
 * "nid",String,唯一的消息编号
 * "nt",int, 1:广播消息 2:推送消息
 * "bu",String, 业务规范
 * "a", String, 依赖a来执行行为
 * "d",long 消息显示时间
 * "at",int 该点击行为的类型
 */
public class NotificationBean implements Parcelable, Comparable<NotificationBean> {

    public static final int TYPE_BROADCASE = 1;
    public static final int TYPE_PUSH = 2;

    /**
     * These are the values for at. Nothing in this class checks that at holds one of them.
     */
    public static final int TYPE_ACTION_NO = 1;
    public static final int TYPE_ACTION_FUNCTION = 2;
    public static final int TYPE_ACTION_URL = 3;

    public String nid;
    public int nt;
    public String bu;
    public int at;
    public String a;
    public String content;
    public String t;
    public long d;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order nid, nt, bu, at, a, content, t, d must match NotificationBean(Parcel)
        // exactly. Moving a writeString or writeInt position would misread every later field.
        dest.writeString(this.nid);
        dest.writeInt(this.nt);
        dest.writeString(this.bu);
        dest.writeInt(this.at);
        dest.writeString(this.a);
        dest.writeString(this.content);
        dest.writeString(this.t);
        dest.writeLong(this.d);
    }

    /**
     * Rebuilds a bean by reading each field in the order writeToParcel wrote it. CREATOR calls it.
     */
    protected NotificationBean(Parcel in) {
        this.nid = in.readString();
        this.nt = in.readInt();
        this.bu = in.readString();
        this.at = in.readInt();
        this.a = in.readString();
        this.content = in.readString();
        this.t = in.readString();
        this.d = in.readLong();
    }

    public NotificationBean(String nid, int nt, String bu, int at, String a, String content, String t, long d) {
        this.nid = nid;
        this.nt = nt;
        this.bu = bu;
        this.at = at;
        this.a = a;
        this.content = content;
        this.t = t;
        this.d = d;
    }

    public NotificationBean() {
    }

    public static final Parcelable.Creator<NotificationBean> CREATOR = new Parcelable.Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel source) {
            return new NotificationBean(source);
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };

    public String getNid() {
        return this.nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getNt() {
        return this.nt;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }

    public String getBu() {
        return this.bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public int getAt() {
        return this.at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getA() {
        return this.a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getT() {
        return this.t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public long getD() {
        return this.d;
    }

    public void setD(long d) {
        this.d = d;
    }

    @Override
    public String toString() {
        return "NotificationBean{" +
                "nid='" + nid + '\'' +
                ", nt=" + nt +
                ", bu='" + bu + '\'' +
                ", at=" + at +
                ", a='" + a + '\'' +
                ", content='" + content + '\'' +
                ", t='" + t + '\'' +
                ", d=" + d +
                '}';
    }

    /**
     * Orders by d descending, so sorting a list puts the latest display time first. Example: with
     * this.d = 200 and another.d = 100, Long.compare(100, 200) is negative, so this comes before
     * another. Equal d values compare as 0 with no further tie-break, and nid plays no part.
     */
    @Override
    public int compareTo(@NonNull NotificationBean another) {
        return Long.compare(another.d, this.d);
    }
}
