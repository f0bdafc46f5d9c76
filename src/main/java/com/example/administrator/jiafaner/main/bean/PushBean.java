/*
 * Holds three strings, a nested WzBean in wz, and an int JPush. Each value is read and written
 * only through its own getter and setter.
 */
package com.example.administrator.jiafaner.main.bean;

public class PushBean {



    private String body;
    private String txt;
    private String type;
    private WzBean wz;
    /**
     * An int, so it reads 0 when never set; the accessors keep the capital J, as getJPush and
     * setJPush.
     */
    private int JPush;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WzBean getWz() {
        return wz;
    }

    public void setWz(WzBean wz) {
        this.wz = wz;
    }

    public int getJPush() {
        return JPush;
    }

    public void setJPush(int JPush) {
        this.JPush = JPush;
    }

    /**
     * Static nested, so it can be created on its own, without a PushBean around it. Three of its
     * fields are strings and nr is an int that defaults to 0.
     */
    public static class WzBean {

        private String lx;
        private String fl;
        private int nr;
        private String id;

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public int getNr() {
            return nr;
        }

        public void setNr(int nr) {
            this.nr = nr;
        }

        public String getFl() {
            return fl;
        }

        public void setFl(String fl) {
            this.fl = fl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
