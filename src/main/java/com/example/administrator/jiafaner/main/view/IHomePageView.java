package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.HomeTopBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.VersionBean;

import java.util.List;

/**
 * Home page view. Topics, goods and top data arrive through separate save calls, and showUpdateTip
 * gets the version bean plus the key the caller passed to getVersion.
 */
public interface IHomePageView extends IBaseView{
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void saveHomeTopics(List<TopicBean> topicBeanList);
    void saveHomeGoods(List<GoodBean> goodBeanList);
    void saveHomeTopData(HomeTopBean homeTopBean);
    void showUpdateTip(VersionBean versionBean, String key);
    void startGetData();
}
