/*
 * Holds a set of string parameters that is passed to and returned from the native getParam calls
 * in Wash.
 */
package com.xs.lib.wash;

public class ParamInfo {

    public String did;
    public String ver;
    public String cmdCode;
    public String chl;
    public String apiLevel = "1";
    public String uid;
    /**
     * Set once when the object is built, so a reused object keeps its creation time; 255 seconds
     * would read "ff".
     */
    public String hs6 = Long.toHexString(System.currentTimeMillis()/1000); //创建时的时间戳（秒，十六进制）
    public String md;
    public String mh;
    public String sg;


    /**
     * Null fields print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ParamInfo{" +
                "did='" + did + '\'' +
                ", ver='" + ver + '\'' +
                ", cmdCode='" + cmdCode + '\'' +
                ", chl='" + chl + '\'' +
                ", apiLevel='" + apiLevel + '\'' +
                ", uid='" + uid + '\'' +
                ", hs6='" + hs6 + '\'' +
                ", md='" + md + '\'' +
                ", mh='" + mh + '\'' +
                ", sg='" + sg + '\'' +
                '}';
    }

}
