/*
 * Callback that reports a selection as a row index plus an image index.
 */
package com.example.administrator.jiafaner.main.listener;

public interface ImageClickListener {
    void selectImage(int rowPosition, int imagePosition);
}
