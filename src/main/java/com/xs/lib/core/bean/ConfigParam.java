/*
 * Holds fourteen configuration strings and lets them travel between Android components as a
 * Parcel. Every field is private, has a Lombok getter and setter, and stays null until set.
 * writeToParcel and the Parcel constructor handle the fields in one shared sequence, so the two
 * must change together. toString prints the same fields by name.
 */
package com.xs.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务器默认配置参数
 */
public class ConfigParam implements Parcelable {

    /**
     * 全局录音时间选择列表
     */
    @Getter
    @Setter
    private  String sp;

    /**
     * 通用考察点选择文件列表
     */
    @Getter
    @Setter
    private  String spt;

    /**
     * 论坛找老师查看架构
     */
    @Getter
    @Setter
    private  String res_forum;
    /**
     * 资讯找老师查看架构
     */
    @Getter
    @Setter
    private  String res_info;

    /**
     * 课程找老师查看架构
     */
    @Getter
    @Setter
    private  String res_course;

    /**
     * 商城找老师查看架构
     */
    @Getter
    @Setter
    private  String dm_mall_goodspic;

    /**
     * 视频融云appid
     */
    @Getter
    @Setter
    private  String av;

    /**
     * 资讯融云appid
     */
    @Getter
    @Setter
    private  String info;

    /**
     * maap后台管理电话
     */
    @Getter
    @Setter
    private  String hot400;

    /**
     * 用户注册条款
     */
    @Getter
    @Setter
    private  String readme_reg;

    /**
     * 用户协议条款
     */
    @Getter
    @Setter
    private  String readme_help;

    /**
     * 首页免费视频类
     */
    @Getter
    @Setter
    private  String do_sm_f;

    /**
     * 首页非免费视频类
     */
    @Getter
    @Setter
    private  String do_bg_f;

    /**
     * 首页非免费视频类
     */
    @Getter
    @Setter
    private  String do_me_f;

    /**
     * Lists all fourteen fields by name, so a field added to the class also needs a line here
     * before it shows up in this text.
     */
    @Override
    public String toString() {
        return "ConfigParam{" +
                "sp='" + sp + '\'' +
                ", spt='" + spt + '\'' +
                ", res_forum='" + res_forum + '\'' +
                ", res_info='" + res_info + '\'' +
                ", res_course='" + res_course + '\'' +
                ", dm_mall_goodspic='" + dm_mall_goodspic + '\'' +
                ", av='" + av + '\'' +
                ", info='" + info + '\'' +
                ", hot400='" + hot400 + '\'' +
                ", readme_reg='" + readme_reg + '\'' +
                ", readme_help='" + readme_help + '\'' +

                ", do_sm_f='" + do_sm_f + '\'' +
                ", do_bg_f='" + do_bg_f + '\'' +
                ", do_me_f='" + do_me_f + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content flag Parcelable
     * defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each string in declaration order. A null field is written as null, and readString
     * returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sp);
        dest.writeString(this.spt);
        dest.writeString(this.res_forum);
        dest.writeString(this.res_info);
        dest.writeString(this.res_course);
        dest.writeString(this.dm_mall_goodspic);
        dest.writeString(this.av);
        dest.writeString(this.info);
        dest.writeString(this.hot400);
        dest.writeString(this.readme_reg);
        dest.writeString(this.readme_help);

        dest.writeString(this.do_sm_f);
        dest.writeString(this.do_bg_f);
        dest.writeString(this.do_me_f);
    }

    /**
     * Lets callers create an empty instance and fill it through the setters, since the Parcel
     * constructor replaces the implicit default one.
     */
    public ConfigParam() {
    }

    /**
     * Reads back in exactly the write order. Every field is a string, so swapping two lines here
     * would put one field's value into another without any error.
     */
    protected ConfigParam(Parcel in) {
        this.sp = in.readString();//全局录音时间选择列表
        this.spt = in.readString();//通用考察点选择文件列表
        this.res_forum = in.readString();//论坛找老师查看架构
        this.res_info = in.readString();//资讯找老师查看架构
        this.res_course = in.readString();//课程找老师查看架构

        this.dm_mall_goodspic = in.readString();//商城找老师查看架构

        this.av = in.readString();
        this.info = in.readString();
        this.hot400 = in.readString();
        this.readme_reg = in.readString();
        this.readme_help = in.readString();

        this.do_sm_f = in.readString();
        this.do_bg_f = in.readString();
        this.do_me_f = in.readString();
    }

    /**
     * Android calls createFromParcel when unparcelling and newArray when it needs a typed array of
     * this class.
     */
    public static final Parcelable.Creator<ConfigParam> CREATOR = new Parcelable.Creator<ConfigParam>() {
        @Override
        public ConfigParam createFromParcel(Parcel source) {
            return new ConfigParam(source);
        }

        @Override
        public ConfigParam[] newArray(int size) {
            return new ConfigParam[size];
        }
    };
}
