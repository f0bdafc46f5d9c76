package com.example.administrator.jiafaner.main.retrofit;

import java.io.IOException;

/**
 * 描述: 服务器返回错误码的异常，msg为错误信息，code为错误码
 */

public class ResultErrorException extends IOException {
    private static final long serialVersionUID = 1L;

    private String msg;
    private String code;

    public ResultErrorException(String msg, String code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
