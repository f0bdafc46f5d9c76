/*
 * A ScrollView subclass that only passes the inflation constructor through and adds no behavior of
 * its own.
 */
package com.example.administrator.jiafaner.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the login screen.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
