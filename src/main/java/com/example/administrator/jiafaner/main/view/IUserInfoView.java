/*
 * Callbacks for a user info screen: show a loading view with a message, cancel it, and report
 * success with a message.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;

public interface IUserInfoView extends IBaseView{
    void showLoadView(String msg);
    void cancelLoadView();
    void success(String msg);
}
