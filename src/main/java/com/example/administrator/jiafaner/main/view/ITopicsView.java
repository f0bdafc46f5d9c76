/*
 * Callbacks for a topic list: TopicBean results, plus network-error and empty-data messages as
 * separate methods.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.TopicBean;

import java.util.List;

public interface ITopicsView extends IBaseView{
    void showTopicsResult(List<TopicBean> list);
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
}
