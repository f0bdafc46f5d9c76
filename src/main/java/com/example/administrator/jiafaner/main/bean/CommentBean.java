/*
 * Comment model filled by JSON parsing, plus a local list of pictures. The type parameter lets the
 * same class parse responses where imgs is either a string or a list. The parsed pictures are then
 * stored through setImages. Besides images, only like and lnum have setters, so they are the only
 * parsed values that code can change on a comment.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

/**
 * 描述: 评论。imgs的类型不固定（没有图片时为""，有图片时为列表），由T决定；
 * images是解析imgs后得到的图片列表
 */
public class CommentBean<T> {

    private String id;
    private String uid;
    private String pid;
    private String name;
    private String headpic;
    private String cotext;
    private String cotime;
    private String reply;
    /**
     * like is an int while lnum is text, so a new count has to be formatted as a string before
     * setLnum, e.g. 7 becomes "7".
     */
    private int like;
    private String lnum;
    private String rnum;
    private T imgs;

    /**
     * Stays null until setImages is called unless the response itself carries an images field.
     */
    private List<ImageBean> images;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getCotext() {
        return cotext;
    }

    public String getCotime() {
        return cotime;
    }

    public String getReply() {
        return reply;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getLnum() {
        return lnum;
    }

    public void setLnum(String lnum) {
        this.lnum = lnum;
    }

    public String getRnum() {
        return rnum;
    }

    /**
     * Returns imgs typed as T. Callers must know which T the comment was parsed with before
     * treating the value as a string or a list.
     */
    public T getImgs() {
        return imgs;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
}
