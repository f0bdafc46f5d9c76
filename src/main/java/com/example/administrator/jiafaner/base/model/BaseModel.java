package com.example.administrator.jiafaner.base.model;

/**
 * model的顶层基类
 */
public interface BaseModel {
}
