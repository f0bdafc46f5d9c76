/*
 * Callback that reports one selected position as an int index.
 */
package com.example.administrator.jiafaner.main.listener;

public interface ItemClickListener {
    void select(int position);
}
