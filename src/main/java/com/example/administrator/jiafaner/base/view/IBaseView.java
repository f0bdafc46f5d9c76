/*
 * Declares the tip-dialog show and dismiss calls that each implementing view provides.
 */
package com.example.administrator.jiafaner.base.view;

/**
 * View的顶层基类 持有所有View公有方法
 */
public interface IBaseView {

    void showTipDialog(String tip, int type);

    void dismissTipDialog();

    void dismissTipDialogDuration(int duration);
}
