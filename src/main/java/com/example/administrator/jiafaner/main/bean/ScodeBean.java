/*
 * Holds a single string, sCode, read and written through getsCode and setsCode.
 */
package com.example.administrator.jiafaner.main.bean;


public class ScodeBean {
    private String sCode;

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }
}
