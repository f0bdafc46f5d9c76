/*
 * Holds a list of TopicBean in collect and the string collect_number. Like the goods version, both
 * fields stay null until their setters are called.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

public class CollectTopicBean {

    private List<TopicBean> collect;
    private String collect_number;

    public List<TopicBean> getCollect() {
        return collect;
    }

    public void setCollect(List<TopicBean> collect) {
        this.collect = collect;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }
}
