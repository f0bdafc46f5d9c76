package com.example.administrator.jiafaner.main.retrofit;

import java.io.IOException;

/**
 * 描述: Token错误异常
 */

public class TokenErrorException extends IOException {
}
