/*
 * Holds one user's profile as nine string fields plus a long timestamp, and moves it between
 * Android components by Parcel and between instances by cloning or merging. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, uid first and utime last. equals
 * and getDiffUserInfo look at just nick, sex, birth and loc. combineData copies non-empty values
 * of seven fields from another instance into this one and leaves uid, av_u and utime as they were.
 */
package com.xs.lib.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable, Cloneable {

    public static final String TYPE_USER_NOMAL = "0";//默认
    private String uid;//用户标识
    private String nick;//昵称
    private String sex;//性别
    private String av;//头相
    private String ut;//用户类型
    private String birth;//用户生日
    private String loc;//用户所在城市
    private String phone;//用户电话号码
    private String av_u;//头像url
    /**
     * Stays 0 when built with the no-argument constructor; combineData, equals and getDiffUserInfo
     * ignore it.
     */
    private long utime;//数据点修改时间戳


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

    public String getAv_u() {
        return av_u;
    }

    public void setAv_u(String av_u) {
        this.av_u = av_u;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    /**
     * Leaves every string field null and utime 0; getDiffUserInfo builds on this so that unchanged
     * fields stay null in its result.
     */
    public UserInfo() {

    }

    /**
     * Two profiles are equal when nick, sex, birth and loc match; uid, av, ut, phone, av_u and
     * utime are not compared. The argument is cast to UserInfo and its four fields are
     * dereferenced, so it must be a UserInfo whose four fields are non-null.
     */
    @Override
    public boolean equals(Object obj) {
        UserInfo info = (UserInfo) obj;
        return info.nick.equals(nick)
                && info.sex.equals(sex)
                && info.birth.equals(birth)
                && info.loc.equals(loc);
    }

    /**
     * Returns a new UserInfo carrying info's value for each of nick, sex, birth and loc that
     * differs from this one, and null for the rest. For example, this nick "a" and info nick "b",
     * with the other three equal, yields nick "b" and null sex, birth and loc.
     */
    public UserInfo getDiffUserInfo(UserInfo info) {
        UserInfo changedUserInfo = new UserInfo();
        if (!info.nick.equals(nick)) {
            changedUserInfo.nick = info.nick;
        }
        if (!info.sex.equals(sex)) {
            changedUserInfo.sex = info.sex;
        }
        if (!info.birth.equals(birth)) {
            changedUserInfo.birth = info.birth;
        }
        if (!info.loc.equals(loc)) {
            changedUserInfo.loc = info.loc;
        }
        return changedUserInfo;
    }

    /**
     * Makes a shallow copy through Object.clone; the fields are immutable strings and a long, so
     * setters on the copy do not affect the original. The class implements Cloneable, so
     * super.clone() does not throw here.
     */
    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Overwrites av, nick, sex, ut, birth, loc and phone with info's values where those are
     * non-empty. TextUtils.isEmpty treats null and "" alike, so an info with nick "" and loc "X"
     * changes loc alone.
     */
    public void combineData(UserInfo info) {
        if (!TextUtils.isEmpty(info.getAv())) {
            av = info.getAv();
        }
        if (!TextUtils.isEmpty(info.getNick())) {
            nick = info.getNick();
        }
        if (!TextUtils.isEmpty(info.getSex())) {
            sex = info.getSex();
        }
        if (!TextUtils.isEmpty(info.getUt())) {
            ut = info.getUt();
        }
        if (!TextUtils.isEmpty(info.getBirth())) {
            birth = info.getBirth();
        }
        if (!TextUtils.isEmpty(info.getLoc())) {
            loc = info.getLoc();
        }
        if (!TextUtils.isEmpty(info.getPhone())) {
            phone = info.getPhone();
        }
    }

    @Override
    public String toString() {
        return "UserInfo{" +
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

    /**
     * Sums the byte lengths of the nine string fields in the platform default charset and leaves
     * utime out; with uid "ab" and the other eight empty the result is 2. Each of the nine must be
     * non-null.
     */
    public int getSizeof() {
        return uid.getBytes().length
                + nick.getBytes().length
                + sex.getBytes().length
                + av.getBytes().length
                + ut.getBytes().length
                + birth.getBytes().length
                + loc.getBytes().length
                + phone.getBytes().length
                + av_u.getBytes().length;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in a fixed order that the Parcel constructor reads back one for one;
     * reordering either side shifts every later field.
     */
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
        dest.writeString(this.av_u);
        dest.writeLong(this.utime);
    }

    protected UserInfo(Parcel in) {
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

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public UserInfo(String uid, String nick, String sex, String av, String ut, String birth, String loc, String phone, String av_u, long utime) {
        this.uid = uid;
        this.nick = nick;
        this.sex = sex;
        this.av = av;
        this.ut = ut;
        this.birth = birth;
        this.loc = loc;
        this.phone = phone;
        this.av_u = av_u;
        this.utime = utime;
    }
}
