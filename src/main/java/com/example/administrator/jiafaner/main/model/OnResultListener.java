/*
 * Callback pair through which the model reports an asynchronous request's outcome.
 */
package com.example.administrator.jiafaner.main.model;

public interface OnResultListener<T> {
    void success(T data);
    void failed(String reason);
}
