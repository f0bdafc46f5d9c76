/*
 * Callbacks for search. Hot searches, search tips and local searches each arrive as plain String
 * lists. Full results arrive as a SearchResultBean, and re-ordered results as a GoodBean list
 * together with an int flag.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.SearchResultBean;

import java.util.List;

public interface ISearchView extends IBaseView{
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void showHotSearchs(List<String> list);
    void showSearchTips(List<String> list);
    void showLocalSearchs(List<String> list);
    void showSearchResults(SearchResultBean searchResultBean);
    void showSearchResultByOrder(List<GoodBean> list, int flag);
}
