/*
 * Callback that reports one int position through onSelect, with nothing returned.
 */
package com.example.administrator.jiafaner.main.listener;

public interface SelectListener {
    void onSelect(int position);
}
