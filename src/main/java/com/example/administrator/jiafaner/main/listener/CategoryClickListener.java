/*
 * Callback that reports a selection as a group index plus an item index.
 */
package com.example.administrator.jiafaner.main.listener;

public interface CategoryClickListener {
    void select(int groupPosition, int itemPosition);

}
