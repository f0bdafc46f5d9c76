/*
 * Holds two int counts, rnum and lnum, and a list of CommentBean in main.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

public class TotalCommentBean {


    private int rnum = 0;
    private int lnum = 0;
    private List<CommentBean> main;

    /**
     * The only constructor sets both counts and so replaces their 0 initializers at once. main
     * stays null until setMain.
     */
    public TotalCommentBean(int rnum, int lnum) {
        this.rnum = rnum;
        this.lnum = lnum;
    }

    public int getRnum() {
        return rnum;
    }

    public void setRnum(int rnum) {
        this.rnum = rnum;
    }

    public int getLnum() {
        return lnum;
    }

    public void setLnum(int lnum) {
        this.lnum = lnum;
    }

    public List<CommentBean> getMain() {
        return main;
    }

    public void setMain(List<CommentBean> main) {
        this.main = main;
    }

}
