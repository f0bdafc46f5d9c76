/*
 * Holds a list of raw GoodBean entries in collect and the string collect_number. Both are null
 * until set, and neither setter checks its argument.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

public class CollectGoodBean {
    private List<GoodBean> collect;
    private String collect_number;

    public List<GoodBean> getCollect() {
        return collect;
    }

    public void setCollect(List<GoodBean> collect) {
        this.collect = collect;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }
}
