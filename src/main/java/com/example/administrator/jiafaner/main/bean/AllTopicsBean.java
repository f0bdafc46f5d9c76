/*
 * Pairs one PictorialListBean in home with a list of TopicBean in main; both stay null until their
 * setters run.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

public class AllTopicsBean {


    private PictorialListBean home;
    private List<TopicBean> main;

    public PictorialListBean getHome() {
        return home;
    }

    public void setHome(PictorialListBean home) {
        this.home = home;
    }

    public List<TopicBean> getMain() {
        return main;
    }

    public void setMain(List<TopicBean> main) {
        this.main = main;
    }
}
