/*
 * Holds four strings, tz, prohref, propid and proid, each with a plain getter and setter. propid
 * and proid are separate fields, so setting one leaves the other unchanged.
 */
package com.example.administrator.jiafaner.main.bean;

public class GoodLinkBean {


    private String tz;
    private String prohref;
    private String propid;
    private String proid;

    public String getPropid() {
        return propid;
    }

    public void setPropid(String propid) {
        this.propid = propid;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProhref() {
        return prohref;
    }

    public void setProhref(String prohref) {
        this.prohref = prohref;
    }
}
