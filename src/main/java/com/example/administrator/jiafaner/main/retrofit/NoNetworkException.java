/*
 * Marks a request failed for lack of network; onFailure checks for it.
 */
package com.example.administrator.jiafaner.main.retrofit;

import java.io.IOException;

/**
 * 描述: 无网络异常
 */

public class NoNetworkException extends IOException {
    private static final long serialVersionUID = 616984942057881799L;
}
