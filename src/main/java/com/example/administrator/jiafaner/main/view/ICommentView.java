/*
 * A single callback that signals a comment action succeeded, on top of IBaseView.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;

public interface ICommentView extends IBaseView{
    void success();
}
