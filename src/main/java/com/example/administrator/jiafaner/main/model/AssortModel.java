/*
 * Issues three asynchronous Retrofit requests through the shared service from
 * MainApplication.getNetDataService() and reports each outcome to an OnResultListener. Every HTTP
 * response body goes to success unchanged, so a non-2xx response reaches success with a null body.
 * Failures take two routes. getAssortMents turns each throwable into a synthetic ResultBean built
 * by getNetWorkError or getResultDataError and still calls success. The other two methods call
 * failed with a message string. Callers therefore handle both result shapes depending on which
 * method they use.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssortModel {

    //获取某个父分类下的推荐内容
    public void getAssortMents(Map<String,Object> map, final OnResultListener onResultListener){
        Call<ResultBean<AssortPageBean>> call = MainApplication.getNetDataService().getAssortMents(map);
        call.enqueue(new Callback<ResultBean<AssortPageBean>>() {
            @Override
            public void onResponse(Call<ResultBean<AssortPageBean>> call, Response<ResultBean<AssortPageBean>> response) {
                // Retrofit's response.body() is null when the status is not 2xx, and that null is
                // passed on without a check.
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<AssortPageBean>> call, Throwable t) {
                // failed is never called here: a NoNetworkException becomes a code "0" bean, and
                // any other throwable becomes a code "1" bean with the request-failed text.
                if(t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                }else{
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    //获取二级分类
    public void getSecondAssorts(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<AssortBean>> call = MainApplication.getNetDataService().getAssorts(map);
        call.enqueue(new Callback<ResultBean<AssortBean>>() {
            @Override
            public void onResponse(Call<ResultBean<AssortBean>> call, Response<ResultBean<AssortBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<AssortBean>> call, Throwable t) {
               // Unlike getAssortMents, errors go to failed as plain strings. A
               // ResultErrorException maps to the empty-data message whatever its code, and any
               // other non-network throwable maps to the request-failed message.
               if(t instanceof NoNetworkException){
                   onResultListener.failed("网络无连接，请检查重试");
               }else if(t instanceof ResultErrorException){
                   onResultListener.failed("数据为空");
               }else{
                   onResultListener.failed("请求失败");
               }
            }
        });
    }


    /**
     * Same flow and error mapping as getSecondAssorts, but it uses the raw ResultBean type, so the
     * body's data has no generic type at compile time.
     */
    public void getAssortsProducts(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean> call = MainApplication.getNetDataService().getAssortsProducts(map);
        call.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if(t instanceof NoNetworkException){
                    onResultListener.failed("网络无连接，请检查重试");
                }else if(t instanceof ResultErrorException){
                    onResultListener.failed("数据为空");
                }else{
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Builds the no-network result with code "0", which tells it apart from the code "1" beans
     * made by getResultDataError.
     */
    private ResultBean getNetWorkError(){
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("0");
        resultBean.setInfo("网络无连接，请检查重试");
        return resultBean;
    }

    /**
     * Wraps msg in a new ResultBean with code "1"; data is left as a freshly constructed
     * ResultBean holds it.
     */
    private ResultBean getResultDataError(String msg){
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("1");
        resultBean.setInfo(msg);
        return resultBean;
    }

}
