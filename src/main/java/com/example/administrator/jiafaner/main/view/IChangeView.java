/*
 * Callbacks for a change screen: coded tips, code-check success, a success tip and the user's
 * phone.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;

public interface IChangeView extends IBaseView{
    void showTip(int code, String tip);
    void checkCodeSuccess();
    void success(String tip);
    void showUserPhone(String phone);
}
