/*
 * Callback that passes one file name string to the implementer in select.
 */
package com.example.administrator.jiafaner.main.listener;

public interface Listener {
    void select(String fileName);
}
