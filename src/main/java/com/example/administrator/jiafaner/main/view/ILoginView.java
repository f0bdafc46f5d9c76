/*
 * Callbacks for login, registration and phone binding, covering code-check results and navigation
 * between those pages.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;

public interface ILoginView extends IBaseView{
    void goHeadHomePage();
    void checkCodeSuccess();
    void goFinishRegister();
    void registerSuccess();
    void goBindPhone();
    void goLogin();
    void goRegister();

    /**
     * With these getters the caller pulls the current form input (phone, head URL, nickname, code,
     * password) from the view instead of receiving it as arguments.
     */
    String getUserPhone();
    String getHeadUrl();
    String getNickName();
    String getCheckCode();
    String getPassWord();
    void setHeadPic(String iconUrl);
}
