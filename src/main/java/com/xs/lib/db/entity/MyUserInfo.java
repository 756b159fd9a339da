/*
 * Holds a user profile that can be parcelled, cloned, compared and merged. equals and
 * getDiffUserInfo look only at the four editable fields nick, sex, birth and loc. combineData
 * copies any non-empty field of another profile over this one. writeToParcel and the Parcel
 * constructor share one field order, in which av_u comes after phone rather than after av as in
 * the field list.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MyUserInfo implements Parcelable,Cloneable {
    private String uid;
    private String nick;
    private String sex;
    private String av;
    private String av_u; //当前上传的头像地址
    private String ut;
    private String birth;//出生日期
    private String loc; //地理位置
    private String phone;
    private long utime; //信息更新时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nick);
        dest.writeString(this.sex);
        dest.writeString(this.av);
        dest.writeString(this.ut);
        dest.writeString(this.birth);
        dest.writeString(this.loc);
        dest.writeString(this.phone);
        // av_u is written ninth, after phone, and the Parcel constructor reads it at the same
        // place, so both sides must change together.
        dest.writeString(this.av_u);
        dest.writeLong(this.utime);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public String getAv_u() {
        return av_u;
    }

    public void setAv_u(String av_u) {
        this.av_u = av_u;
    }

    public MyUserInfo() {
    }

    protected MyUserInfo(Parcel in) {
        this.uid = in.readString();
        this.nick = in.readString();
        this.sex = in.readString();
        this.av = in.readString();
        this.ut = in.readString();
        this.birth = in.readString();
        this.loc = in.readString();
        this.phone = in.readString();
        this.av_u = in.readString();
        this.utime = in.readLong();
    }

    public static final Creator<MyUserInfo> CREATOR = new Creator<MyUserInfo>() {
        @Override
        public MyUserInfo createFromParcel(Parcel source) {
            return new MyUserInfo(source);
        }

        @Override
        public MyUserInfo[] newArray(int size) {
            return new MyUserInfo[size];
        }
    };

    /**
     * The parameter list ends with utime and then av_u, unlike the field order, so callers must
     * pass the long before the avatar upload string.
     */
    public MyUserInfo(String uid, String nick, String sex, String av, String ut, String birth, String loc, String phone, long utime, String av_u) {
        this.uid = uid;
        this.nick = nick;
        this.sex = sex;
        this.av = av;
        this.ut = ut;
        this.birth = birth;
        this.loc = loc;
        this.phone = phone;
        this.utime = utime;
        this.av_u = av_u;
    }

    /**
     * Compares only nick, sex, birth and loc; uid, av, phone and utime are ignored. Null or
     * another type is not equal, and two unset fields are equal.
     * hashCode is not overridden, so equal objects may hash differently.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MyUserInfo)) {
            return false;
        }
        MyUserInfo compare = (MyUserInfo) obj;
        return TextUtils.equals(compare.nick, this.nick) && TextUtils.equals(compare.sex, this.sex) && TextUtils.equals(compare.birth, this.birth) && TextUtils.equals(compare.loc, this.loc);
    }

    /**
     * @param newInfo 新的用户信息
     * @return 返回两个用户信息的差异(拥有不一样的对象值的数据是以新数据为准)
     */
    public MyUserInfo getDiffUserInfo(MyUserInfo newInfo) {
        // Starts from an empty profile, so any field that did not change stays null in the result.
        // A null there means unchanged, not cleared.
        MyUserInfo changedUserInfo = new MyUserInfo();
        // String.equals is called on newInfo's values, so newInfo must have non-null nick, sex,
        // birth and loc. This object's values may be null, which counts as a change. Example: old
        // nick "a" and new nick "b" give a result with nick "b" and the other three fields null.
        if(!newInfo.nick.equals(this.nick))changedUserInfo.nick = newInfo.nick;
        if(!newInfo.sex.equals(this.sex))changedUserInfo.sex = newInfo.sex;
        if(!newInfo.birth.equals(this.birth))changedUserInfo.birth = newInfo.birth;
        if(!newInfo.loc.equals(this.loc))changedUserInfo.loc = newInfo.loc;
        return changedUserInfo;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // super.clone gives a shallow field copy; since every field is a String or a long, the
            // copy shares the same immutable strings. The class implements Cloneable, so the catch
            // is not reached and o is not left null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Overlays mi onto this profile field by field, copying only values that are neither null nor
     * empty, so a partial update never blanks an existing value. uid, av_u and utime are never
     * copied. Example: this has nick "a" and loc "x", and mi has nick "b" and loc "", so the
     * result has nick "b" and loc "x".
     */
    public void combineData(MyUserInfo mi){
        if(!TextUtils.isEmpty(mi.getAv()))this.av = mi.getAv();
        if(!TextUtils.isEmpty(mi.getNick()))this.nick = mi.getNick();
        if(!TextUtils.isEmpty(mi.getSex()))this.sex = mi.getSex();
        if(!TextUtils.isEmpty(mi.getUt()))this.ut = mi.getUt();
        if(!TextUtils.isEmpty(mi.getBirth()))this.birth = mi.getBirth();
        if(!TextUtils.isEmpty(mi.getLoc()))this.loc = mi.getLoc();
        if(!TextUtils.isEmpty(mi.getPhone()))this.phone = mi.getPhone();
    }

    @Override
    public String toString() {
        return "MyUserInfo{" +
                "uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                ", sex='" + sex + '\'' +
                ", av='" + av + '\'' +
                ", ut='" + ut + '\'' +
                ", birth='" + birth + '\'' +
                ", loc='" + loc + '\'' +
                ", phone='" + phone + '\'' +
                ", av_u='" + av_u + '\'' +
                ", utime=" + utime +
                '}';
    }
}
