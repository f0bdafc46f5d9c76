/*
 * Callbacks for suggestions: a SuggestBean list to show, and showTip with an int code alongside
 * its message.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.SuggestBean;

import java.util.List;

public interface ISuggestView extends IBaseView{
    void showSuggestList(List<SuggestBean> list);
    void showTip(int code, String msg);
}
