/*
 * Groups a single TopInfoBean in home with a list of TopicBean in tj. TopInfoBean nests fourteen
 * string fields and a list of GoodBean in product. Every value sits behind a matching getter and
 * setter. Nothing in these classes checks, converts or derives a value, so each getter returns
 * exactly what its setter last stored, or null.
 */
package com.example.administrator.jiafaner.main.bean;

import java.util.List;

public class PictorialBean {


    /**
     * Typed by the inner class below, so filling it requires a PictorialBean instance to own the
     * TopInfoBean.
     */
    private TopInfoBean home;
    private List<TopicBean> tj;

    public TopInfoBean getHome() {
        return home;
    }

    public void setHome(TopInfoBean home) {
        this.home = home;
    }

    public List<TopicBean> getTj() {
        return tj;
    }

    public void setTj(List<TopicBean> tj) {
        this.tj = tj;
    }

    /**
     * A non-static inner class, so every instance keeps a reference to an enclosing PictorialBean.
     * Code outside this class must create it as outer.new TopInfoBean(), not as new
     * PictorialBean.TopInfoBean().
     */
    public class TopInfoBean{
        private String tid;
        private String down;
        private String up;
        /**
         * column_title and coltitle are separate fields, each with its own accessors. Setting one
         * leaves the other unchanged.
         */
        private String column_title;
        private String coldesc;
        private String colimg;
        /**
         * colproduct is a plain string, separate from the product list, and neither is filled from
         * the other.
         */
        private String colproduct;
        private String coltitle;
        private String coltype;
        private String collect_number;
        private String id;
        private String pl_num;
        private String cstate;
        private String share_number;
        /**
         * Elements are raw GoodBean, so getImgs on them returns Object and needs a cast by the
         * reader.
         */
        private List<GoodBean> product;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getUp() {
            return up;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public String getColumn_title() {
            return column_title;
        }

        public void setColumn_title(String column_title) {
            this.column_title = column_title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShare_number() {
            return share_number;
        }

        public void setShare_number(String share_number) {
            this.share_number = share_number;
        }

        public String getCstate() {
            return cstate;
        }

        public void setCstate(String cstate) {
            this.cstate = cstate;
        }

        public String getPl_num() {
            return pl_num;
        }

        public void setPl_num(String pl_num) {
            this.pl_num = pl_num;
        }

        public String getColimg() {
            return colimg;
        }

        public void setColimg(String colimg) {
            this.colimg = colimg;
        }

        public String getColtitle() {
            return coltitle;
        }

        public void setColtitle(String coltitle) {
            this.coltitle = coltitle;
        }

        public String getColdesc() {
            return coldesc;
        }

        public void setColdesc(String coldesc) {
            this.coldesc = coldesc;
        }

        public String getColproduct() {
            return colproduct;
        }

        public void setColproduct(String colproduct) {
            this.colproduct = colproduct;
        }

        public String getColtype() {
            return coltype;
        }

        public void setColtype(String coltype) {
            this.coltype = coltype;
        }

        public String getCollect_number() {
            return collect_number;
        }

        public void setCollect_number(String collect_number) {
            this.collect_number = collect_number;
        }

        public List<GoodBean> getProduct() {
            return product;
        }

        public void setProduct(List<GoodBean> product) {
            this.product = product;
        }
    }
}
