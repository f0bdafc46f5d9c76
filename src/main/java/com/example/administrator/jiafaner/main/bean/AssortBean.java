/*
 * Holds the category tree parsed from the server, with first-level items in one list and
 * second-level items grouped in a list of lists. Both levels use the same nested item type.
 */
package com.example.administrator.jiafaner.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 分类数据，fir为一级分类，sec为对应的二级分类
 */
public class AssortBean {

    private List<AssortItemBean> fir;
    private List<List<AssortItemBean>> sec;

    public List<AssortItemBean> getFir() {
        return fir;
    }

    public List<List<AssortItemBean>> getSec() {
        return sec;
    }

    /**
     * 通过Intent传递，所以实现Serializable；静态内部类，序列化时不带外部类
     */
    public static class AssortItemBean implements Serializable {

        /**
         * A fixed serialVersionUID keeps items passed in an Intent readable across rebuilds while
         * the fields stay compatible.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String tname;
        private String timg;

        public String getId() {
            return id;
        }

        public String getTname() {
            return tname;
        }

        public String getTimg() {
            return timg;
        }
    }
}
