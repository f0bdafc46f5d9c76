/*
 * Error response model. A JSON parser ignores fields the class does not declare, so data is
 * skipped whatever its shape.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 错误返回，只取code和info（data的类型不固定，不解析）
 */
public class ErrorBean {

    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
