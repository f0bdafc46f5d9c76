/*
 * Search result model with the related topics, the related goods and a total count for each.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

/**
 * 描述: 搜索结果，相关栏目和相关单品；column_num、commodity_num为总数（整数字符串）
 */
public class SearchResultBean {

    private List<TopicBean> topicBeanList;
    private List<GoodBean> goodBeanList;
    /**
     * Both totals are strings, so they must be parsed, e.g. Integer.parseInt("25") gives 25,
     * before any arithmetic or comparison.
     */
    private String column_num;
    private String commodity_num;

    public List<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    public List<GoodBean> getGoodBeanList() {
        return goodBeanList;
    }

    public String getColumn_num() {
        return column_num;
    }

    public String getCommodity_num() {
        return commodity_num;
    }
}
