/*
 * Article model that is parsed from the server and can also be built in code, since id, title,
 * intro and pit have setters. typeName, date and authorName have getters only. The two local flags
 * start false after parsing and change only through their setters.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 文章。read（已读）和last（本页最后一篇）为本地字段
 */
public class TopicBean {

    private String id;
    private String title;
    private String intro;
    private String pit;
    private String typeName;
    private String date;
    private String authorName;

    /**
     * Never in the server data as parsed here, so it stays false until setRead is called.
     */
    private boolean read;
    /**
     * Defaults to false and only setLast turns it on.
     */
    private boolean last;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPit() {
        return pit;
    }

    public void setPit(String pit) {
        this.pit = pit;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDate() {
        return date;
    }

    public String getAuthorName() {
        return authorName;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
