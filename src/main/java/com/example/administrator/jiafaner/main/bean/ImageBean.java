/*
 * Picture model with small and large image paths. Its setters let code build an instance directly
 * as well as get one from parsing.
 */
package com.example.administrator.jiafaner.main.bean;

import java.io.Serializable;

/**
 * 描述: 图片，simg小图，limg大图；放在Bundle里传递，所以实现Serializable
 */
public class ImageBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps an instance in a saved Bundle readable after the class is
     * rebuilt, as long as its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String simg;
    private String limg;

    public void setId(String id) {
        this.id = id;
    }

    public String getSimg() {
        return simg;
    }

    public void setSimg(String simg) {
        this.simg = simg;
    }

    public String getLimg() {
        return limg;
    }

    public void setLimg(String limg) {
        this.limg = limg;
    }
}
