/*
 * Callback with the same two-index signature as CategoryClickListener: a group index and an item
 * index.
 */
package com.example.administrator.jiafaner.main.listener;

public interface ListItemClickListener {
    void select(int groupPosition,int itemPosition);
}
