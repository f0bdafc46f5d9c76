/*
 * Read-only carousel entry model filled by JSON parsing. It has getters only, so code cannot
 * change an entry after parsing.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 轮播图，sid为"0"时pid是商品id，为"1"时pid是画报文章id；img为图片相对路径
 */
public class BannerBean {

    private String sid;
    private String pid;
    private String img;

    public String getSid() {
        return sid;
    }

    public String getPid() {
        return pid;
    }

    public String getImg() {
        return img;
    }
}
