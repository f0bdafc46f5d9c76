/*
 * One sort option of the search result menu. The title is fixed by the constructor, and the
 * selection flag is the only field that can change afterwards.
 */
package com.example.administrator.jiafaner.main.bean;

/**
 * 描述: 搜索结果排序菜单项
 */
public class CategoryMenuBean {

    private String title;
    private boolean select;

    public CategoryMenuBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
