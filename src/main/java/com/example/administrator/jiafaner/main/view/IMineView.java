/*
 * Callbacks for the user's own page: collected topics as a CollectTopicBean, a UserBean for
 * profile info, and error or empty-data messages.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.CollectTopicBean;
import com.example.administrator.jiafaner.main.bean.UserBean;

public interface IMineView extends IBaseView{
    void showTopics(CollectTopicBean collectTopicBean);
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void showUserInfo(UserBean userBean);
}
