/*
 * Top-of-home-page response model. The type and faner lists share the nested TypeBean shape of id,
 * name and image, and banner reuses BannerBean.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

/**
 * 描述: 首页顶部数据，type为生活分类，faner为帆儿专栏，banner为轮播图
 */
public class HomeTopBean {

    private List<TypeBean> type;
    private List<TypeBean> faner;
    private List<BannerBean> banner;

    public List<TypeBean> getType() {
        return type;
    }

    public List<TypeBean> getFaner() {
        return faner;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    /**
     * Static nested, so a Gson parser can create instances without an enclosing HomeTopBean.
     */
    public static class TypeBean {

        private String id;
        private String tname;
        private String timg;

        public String getId() {
            return id;
        }

        public String getTname() {
            return tname;
        }

        public String getTimg() {
            return timg;
        }
    }
}
