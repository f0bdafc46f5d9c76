package com.example.administrator.jiafaner.main.retrofit;

import java.io.IOException;

/**
 * 描述: 没有数据异常（返回码203且data为空）
 */

public class NoDataException extends IOException {
    private static final long serialVersionUID = 1L;
}
