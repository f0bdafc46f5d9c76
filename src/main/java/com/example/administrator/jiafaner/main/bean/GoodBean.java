/*
 * Describes one item of several row kinds, with the type field choosing which kind it is. Gson
 * fills five fields from differently named JSON keys through @SerializedName. The type parameter T
 * only decides the type of imgs. The constructors need a row kind and can also take a category
 * number, an order type and a category menu list. Every other field is set through its own setter.
 */
package com.example.administrator.jiafaner.main.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodBean<T>{


    private GoodLinkBean pro;
    /**
     * Starts false and changes only through setFirstGood.
     */
    private boolean isFirstGood = false;
    private String pid;
    private String vnum;

    /**
     * Gson reads this field from the key "cname", and the annotations below map cdesc, cprice,
     * cimg and collect_number to intro, price, pit and collectNum. A key renamed in the JSON
     * leaves the matching field null.
     */
    @SerializedName("cname")
    private String name;
    private String detail;
    private String like;
    @SerializedName(value = "cdesc")
    private String intro;
    @SerializedName(value = "cprice")
    private String price;
    @SerializedName(value = "cimg")
    private String pit;
    @SerializedName(value = "collect_number")
    private String collectNum;

    private String cj_sid;
    /**
     * The only field typed by T. A raw GoodBean, as held in several lists elsewhere, returns
     * Object from getImgs, and the caller must cast it.
     */
    private T imgs;
    private String tid;

    private List<ImageBean> images;
    /**
     * An int, so it reads 0 until setHeight is called.
     */
    private int height;

    /**
     * Expected to hold one of the TYPE_ constants, though nothing here checks the value, and
     * setType can change it after construction.
     */
    private int type;
    private List<CategoryMenuBean> categoryMenuBeen;

    /**
     * Set by the second and third constructors or by setmCategoryNum. The first constructor leaves
     * this field at 0 and mOrderType at null.
     */
    private int mCategoryNum;
    private String mOrderType;


    /**
     * The eight row kinds use the distinct values 1 to 8, so getType can tell any two apart.
     */
    public final static int TYPE_LEFT = 1;
    public final static int TYPE_RIGHT = 2;
    public final static int TYPE_CATEGORY_SEARCH_TOPIC = 3;
    public final static int TYPE_CATEGORY_SEARCH_GOOD = 4;
    public final static int TYPE_LIST = 5;
    public final static int TYPE_CATEGORY_DETAIL_TOPIC = 6;
    public final static int TYPE_CATEGORY_DETAIL_GOOD = 7;
    public final static int TYPE_CATEGORY_DETAIL_TOP = 8;

    /**
     * Sets only the row kind; every other field keeps its default of null, 0 or false.
     */
    public GoodBean(int type) {
        this.type = type;
    }

    /**
     * Sets the row kind, category number and order type, and leaves categoryMenuBeen null.
     */
    public GoodBean(int type, int categoryNum, String orderType) {
        this.type = type;
        mCategoryNum = categoryNum;
        mOrderType = orderType;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCategoryMenuBeen.
     */
    public GoodBean(int type, int categoryNum, String orderType, List<CategoryMenuBean> categoryMenuBeen) {
        this.type = type;
        mCategoryNum = categoryNum;
        mOrderType = orderType;
        this.categoryMenuBeen = categoryMenuBeen;
    }

    public String getVnum() {
        return vnum;
    }

    public void setVnum(String vnum) {
        this.vnum = vnum;
    }

    public boolean isFirstGood() {
        return isFirstGood;
    }

    public void setFirstGood(boolean firstGood) {
        isFirstGood = firstGood;
    }

    public GoodLinkBean getPro() {
        return pro;
    }

    public void setPro(GoodLinkBean pro) {
        this.pro = pro;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCj_sid() {
        return cj_sid;
    }

    public void setCj_sid(String cj_sid) {
        this.cj_sid = cj_sid;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public T getImgs() {
        return imgs;
    }

    public void setImgs(T imgs) {
        this.imgs = imgs;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<CategoryMenuBean> getCategoryMenuBeen() {
        return categoryMenuBeen;
    }

    public void setCategoryMenuBeen(List<CategoryMenuBean> categoryMenuBeen) {
        this.categoryMenuBeen = categoryMenuBeen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPit() {
        return pit;
    }

    public void setPit(String pit) {
        this.pit = pit;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The accessors for mCategoryNum and mOrderType keep the field's m prefix in their names, as
     * getmCategoryNum and setmOrderType.
     */
    public int getmCategoryNum() {
        return mCategoryNum;
    }

    public void setmCategoryNum(int mCategoryNum) {
        this.mCategoryNum = mCategoryNum;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getmOrderType() {
        return mOrderType;
    }

    public void setmOrderType(String mOrderType) {
        this.mOrderType = mOrderType;
    }
}
