/*
 * Callbacks for a goods picture screen: showGoodPits receives a GoodBean, alongside network-error
 * and empty-data messages.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.GoodBean;

public interface IGoodPictureView extends IBaseView{
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void showGoodPits(GoodBean goodBean);
}
