/*
 * Feedback message model. type, content and time have setters, so a message can be built in code,
 * while headpic and indeximg come only from parsing.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 意见反馈。type 1为帆儿回复，2为用户提交（本地字段）；time为Unix时间戳（秒），
 * 没有图片时indeximg为null
 */
public class SuggestBean {

    private int type;
    private String content;
    /**
     * Seconds, so multiply by 1000 for millisecond APIs, e.g. "60" becomes 60000 ms.
     */
    private String time;
    private String headpic;
    private String indeximg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getIndeximg() {
        return indeximg;
    }
}
