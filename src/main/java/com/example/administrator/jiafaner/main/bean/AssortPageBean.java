/*
 * Category page model that reuses BannerBean for the carousel and AssortBean.AssortItemBean for
 * each grouped category entry.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

/**
 * 描述: 分类页数据，banner为轮播图，gn为分组的分类
 */
public class AssortPageBean {

    private List<BannerBean> banner;
    private List<List<AssortBean.AssortItemBean>> gn;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<List<AssortBean.AssortItemBean>> getGn() {
        return gn;
    }
}
