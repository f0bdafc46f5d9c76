/*
 * Mutable placeholder row. A list shows one instance and changes its type and tip in place on an
 * error or an empty result, then notifies its adapter.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 列表占位提示，type 0加载中，1无网络，2无数据
 */
public class PageTipBean {

    private int type;
    private String tip;

    public PageTipBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
