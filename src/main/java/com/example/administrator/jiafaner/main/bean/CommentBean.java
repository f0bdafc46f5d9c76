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
    private int like;
    private String lnum;
    private String rnum;
    private T imgs;

    private List<ImageBean> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getCotext() {
        return cotext;
    }

    public void setCotext(String cotext) {
        this.cotext = cotext;
    }

    public String getCotime() {
        return cotime;
    }

    public void setCotime(String cotime) {
        this.cotime = cotime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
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

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public T getImgs() {
        return imgs;
    }

    public void setImgs(T imgs) {
        this.imgs = imgs;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
}
