/*
 * Callbacks for a screen that shows AssortBean or AssortPageBean data, plus error and empty-data
 * messages. The argument type picks which showAssort overload runs.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;

public interface IAssortView extends IBaseView{
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void showAssort(AssortBean assortBean);
    void showAssort(AssortPageBean assortPageBean);
}
