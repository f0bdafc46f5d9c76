/*
 * Callbacks for the phone-binding screen: the code check succeeded, then goHeadHomePage
 * navigation.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;

public interface IBindPhoneView extends IBaseView{
    void checkCodeSuccess();
    void goHeadHomePage();
}
