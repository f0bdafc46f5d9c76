/*
 * Read-only update check model holding the version string, the release notes and the package link,
 * with getters only.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 版本信息，ver版本号，text更新说明，link安装包地址
 */
public class VersionBean {

    private String ver;
    private String text;
    private String link;

    public String getVer() {
        return ver;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
