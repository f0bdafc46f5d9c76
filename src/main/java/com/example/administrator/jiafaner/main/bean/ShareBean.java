/*
 * Share content model with four getters and no setters, so its values cannot be changed in code
 * after parsing.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 分享内容，str标题或文字，link链接，pic缩略图（完整地址），des描述
 */
public class ShareBean {

    private String str;
    private String link;
    private String pic;
    private String des;

    public String getStr() {
        return str;
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }

    public String getDes() {
        return des;
    }
}
