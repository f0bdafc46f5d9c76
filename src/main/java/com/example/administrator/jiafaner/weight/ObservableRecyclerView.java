package com.example.administrator.jiafaner.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the home page; callers observe it through the standard scroll listeners.
 */
public class ObservableRecyclerView extends RecyclerView {

    public ObservableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
