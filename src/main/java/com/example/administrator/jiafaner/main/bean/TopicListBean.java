/*
 * Wraps a list of articles so that a multi-type list can register its own binder for the wrapper
 * class and show the whole row as one item.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

/**
 * 描述: 横向文章列表，作为一个整体放入列表
 */
public class TopicListBean {

    private List<TopicBean> topicBeanList;

    public List<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    public void setTopicBeanList(List<TopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;
    }
}
