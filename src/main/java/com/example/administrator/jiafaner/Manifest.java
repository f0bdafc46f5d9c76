/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.example.administrator.jiafaner;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.example.administrator.jiafaner.permission.JPUSH_MESSAGE";
    }
}
