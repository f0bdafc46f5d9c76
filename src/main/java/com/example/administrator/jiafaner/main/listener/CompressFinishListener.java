/*
 * Single-method callback that receives a list of File objects in one call.
 */
package com.example.administrator.jiafaner.main.listener;

import java.io.File;
import java.util.List;

public interface CompressFinishListener {
    void finish(List<File> list);
}
