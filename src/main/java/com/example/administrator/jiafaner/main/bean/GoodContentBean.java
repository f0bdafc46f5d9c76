/*
 * Holds one raw GoodBean in goods plus recs and recl. Both of those share the type T that the
 * declaring code picks for a GoodContentBean.
 */
package com.example.administrator.jiafaner.main.bean;

public class GoodContentBean<T> {

    private GoodBean goods;
    private T recs;
    private T recl;

    public GoodBean getGoods() {
        return goods;
    }

    public void setGoods(GoodBean goods) {
        this.goods = goods;
    }

    public T getRecs() {
        return recs;
    }

    public void setRecs(T recs) {
        this.recs = recs;
    }

    public T getRecl() {
        return recl;
    }

    public void setRecl(T recl) {
        this.recl = recl;
    }
}
