/*
 * Generic response envelope in which T is the type of data, so one class wraps any payload. Its
 * setters let code build or alter an envelope as well as parse one.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 接口返回的统一外层结构 {"code":"200","info":"...","data":...}
 */
public class ResultBean<T> {

    /**
     * code is a string, so checks compare text, e.g. equals("200"), not ints.
     */
    private String code;
    private String info;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
