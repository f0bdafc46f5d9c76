/*
 * Callbacks for a full topic list: AllTopicsBean data, empty-data and network-error messages, and
 * collectSuccess with a result code passed as a String.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.AllTopicsBean;

public interface IPictorialAllView extends IBaseView{
    void showTopics(AllTopicsBean allTopicsBean);
    void showDataEmpty(String msg);
    void showNetWorkError(String error);
    void collectSuccess(String code);
}
