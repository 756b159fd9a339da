/*
 * Bundles album, case and video lists with three strings behind Lombok accessors; uc is typed as
 * ArrayList rather than List.
 */
package com.xs.lib.core.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 获取答案各种类型返回消息
 */
public class LiveResult {
    @Getter
    @Setter
    private List<Album> ac;
    @Getter
    @Setter
    private ArrayList<Case> uc;

    @Getter
    @Setter
    private List<Video> vc;
    @Getter
    @Setter
    private String ut;
    @Getter
    @Setter
    private String tp;

    @Getter
    @Setter
    private String domain;

    /**
     * Prints every field except domain, so a domain value never appears in this text.
     */
    @Override
    public String toString() {
        return "LiveResult{" +
                "ac=" + ac +
                ", uc=" + uc +
                ", vc=" + vc +
                ", ut='" + ut + '\'' +
                ", tp='" + tp + '\'' +
                '}';
    }
}
