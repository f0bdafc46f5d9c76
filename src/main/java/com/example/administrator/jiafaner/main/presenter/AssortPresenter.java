/*
 * Builds request parameter maps for the category screens and hands them to AssortModel, then
 * routes each asynchronous result to the IAssortView given at construction. Every request carries
 * uid and mcode read through Utils.getString, with an empty string when either is unset, plus
 * call-specific keys such as sid and p. Transport failures reach the view as a tip dialog in mode
 * 2.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.example.administrator.jiafaner.base.presenter.BasePresenter;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.model.AssortModel;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.view.IAssortView;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AssortPresenter extends BasePresenter {
    private IAssortView assortView;
    private AssortModel assortModel;

    public AssortPresenter(IAssortView assortView, Context context) {
        this.assortView = assortView;
        assortModel = new AssortModel();
    }

    //获取category
    public void getAssortMents() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        assortModel.getAssortMents(map, new OnResultListener<ResultBean<AssortPageBean>>() {
            @Override
            public void success(ResultBean<AssortPageBean> t) {
                // Routes on the server's string code: "0" goes to showNetWorkError, "1" goes to
                // showDataEmpty, and any other value is treated as success, so its AssortPageBean
                // is shown.
                switch (t.getCode()) {
                    case "0":
                        assortView.showNetWorkError(t.getInfo());
                        break;
                    case "1":
                        assortView.showDataEmpty(t.getInfo());
                        break;
                    default:
                        assortView.showAssort(t.getData());
                        break;
                }
            }

            @Override
            public void failed(String msg) {
                assortView.showTipDialog(msg, 2);
            }
        });
    }

    //二级分类
    public void getSecondAssorts(String id){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        // sid carries the given id and t is always the literal "fun" for this request.
        map.put("t","fun");
        map.put("sid",id);
        assortModel.getSecondAssorts(map, new OnResultListener<ResultBean<AssortBean>>() {
            @Override
            public void success(ResultBean<AssortBean> t) {
                // Unlike getAssortMents, the code is not checked here: the AssortBean goes to
                // showAssort whatever code the server returns.
                assortView.showAssort(t.getData());
            }

            @Override
            public void failed(String msg) {
                assortView.showTipDialog(msg,2);
            }
        });
    }

    public void getAssortsProducts(int page,String id){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        // The page number is sent as an int under p, next to the id under sid.
        map.put("p",page);
        map.put("sid",id);

        assortModel.getAssortsProducts(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {

            }

            @Override
            public void failed(String msg) {
                assortView.showTipDialog(msg,2);
            }
        });
    }
}
