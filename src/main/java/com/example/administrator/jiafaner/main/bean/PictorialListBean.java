/*
 * Pictorial column model filled by parsing. Only lnum and lstate have setters, so the follower
 * count and the follow state are the only values code can change after parsing.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 画报栏目。lnum关注人数（整数字符串），lstate "1"为已关注
 */
public class PictorialListBean {

    private String id;
    private String tname;
    private String faner;
    private String timg;
    private String tdesc;
    /**
     * The count is kept as text, so a change means parsing, adjusting and storing it back with
     * setLnum, e.g. "12" plus one becomes "13".
     */
    private String lnum;
    private String lstate;

    public String getId() {
        return id;
    }

    public String getTname() {
        return tname;
    }

    public String getFaner() {
        return faner;
    }

    public String getTimg() {
        return timg;
    }

    public String getTdesc() {
        return tdesc;
    }

    public String getLnum() {
        return lnum;
    }

    public void setLnum(String lnum) {
        this.lnum = lnum;
    }

    public void setLstate(String lstate) {
        this.lstate = lstate;
    }
}
