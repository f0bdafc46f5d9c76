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

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public List<TypeBean> getFaner() {
        return faner;
    }

    public void setFaner(List<TypeBean> faner) {
        this.faner = faner;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public static class TypeBean {

        private String id;
        private String tname;
        private String timg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTimg() {
            return timg;
        }

        public void setTimg(String timg) {
            this.timg = timg;
        }
    }
}
