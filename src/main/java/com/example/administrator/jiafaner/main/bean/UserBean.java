/*
 * User profile model for both phone login and third-party login. name, headpic and the four
 * third-party fields have setters, so code can fill them in. uid, mcode and phone come only from
 * parsing. The whole object travels through Intents by Java serialization.
 */
package com.example.administrator.jiafaner.main.bean;

import java.io.Serializable;

/**
 * 描述: 用户信息，通过Intent传递，所以实现Serializable
 */
public class UserBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps an instance passed in an Intent readable across rebuilds as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String mcode;
    private String name;
    private String headpic;
    private String phone;

    //第三方登录返回的资料
    private String nickname;
    private String userhead;
    private String sex;
    private String userid;

    public String getUid() {
        return uid;
    }

    public String getMcode() {
        return mcode;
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

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
