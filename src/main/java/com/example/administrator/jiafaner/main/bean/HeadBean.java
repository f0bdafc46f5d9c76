/*
 * Single-field response model read only through its getter. headpic is null if the response omits
 * it.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 手机号已注册时返回的头像
 */
public class HeadBean {

    private String headpic;

    public String getHeadpic() {
        return headpic;
    }
}
