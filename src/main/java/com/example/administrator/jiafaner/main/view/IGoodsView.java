/*
 * Callbacks for a goods list. showGoods is overloaded and takes either a plain GoodBean list or a
 * CollectGoodBean, with error and empty-data messages beside them.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.CollectGoodBean;
import com.example.administrator.jiafaner.main.bean.GoodBean;

import java.util.List;

public interface IGoodsView extends IBaseView{
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void showGoods(List<GoodBean> goods);
    void showGoods(CollectGoodBean collectGoodBean);
}
