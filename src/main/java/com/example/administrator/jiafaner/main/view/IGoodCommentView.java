/*
 * Callbacks for a goods comment list: a TotalCommentBean, error and empty-data messages, and
 * supportSuccess with the list position it applies to.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.TotalCommentBean;

public interface IGoodCommentView extends IBaseView{
    void showGoodComment(TotalCommentBean totalComment);
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void supportSuccess(int position);
}
