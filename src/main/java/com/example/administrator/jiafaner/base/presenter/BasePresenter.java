package com.example.administrator.jiafaner.base.presenter;

/**
 * P 的顶层基类
 */
public class BasePresenter {

}
