/*
 * Runs the home screen's network requests through Retrofit and hands each parsed ResultBean to an
 * OnResultListener. Every public method builds a Call from MainApplication.getNetDataService()
 * with the caller's params map, enqueues it asynchronously and maps the outcome in its Callback.
 * Most failures are not sent to failed: they are turned into ResultBean objects by the three
 * private builders (code "0", "1" or "203") and passed to success, so callers must branch on
 * getCode() instead. getAssorts instead reports failures through failed with plain messages. The
 * class keeps no request state, so calls are independent and may run in any order.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.HomeTopBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.bean.VersionBean;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomePageModel {

    private static final String TAG = "HomePageModel";

    /**
     * Sends params and reports a ResultBean of UserBean. A response with a body goes straight to
     * success. A response without one is rerouted into this callback's onFailure, so both paths
     * share one error mapping.
     */
    public void uploadOnlyCode(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<UserBean>> call = MainApplication.getNetDataService().uploadOnlyCode(params);
        call.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                // Retrofit gives a null body for non-2xx responses; that is a failed request.
                if (response.body() != null) {
                    onResultListener.success(response.body());
                } else {
                    // HttpException is none of the three custom exception types checked below, so
                    // it falls through to the last branch. For example, a 500 reply reaches the
                    // listener as code "1" with "请求失败", not as an exception.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof ResultErrorException){
                    // A server code of exactly "404" is replaced by the generic code-"1" bean, so
                    // the server's message is dropped in this case only.
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        // Any other server error keeps the server's own code and message.
                        ResultBean resultBean = new ResultBean();
                        resultBean.setCode(((ResultErrorException) t).getCode());
                        resultBean.setInfo(((ResultErrorException) t).getMsg());
                        onResultListener.success(resultBean);
                    }
                }else {
                    // Covers HttpException from onResponse and any other transport error, such as
                    // a timeout or a parse failure.
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Unlike uploadOnlyCode, the response body is forwarded without a null check. On a non-2xx
     * reply the listener's success can therefore receive null and must guard for it.
     */
    public void checkUidEffect(Map<String,Object> params, final OnResultListener listener){
        Call<ResultBean> call = MainApplication.getNetDataService().checkUidEffect(params);
        call.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                listener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable throwable) {
                if (throwable instanceof NoNetworkException){
                    listener.success(getNetWorkError());
                }else if (throwable instanceof ResultErrorException){
                    // Both the server-error branch and the fallback give the same code-"1" bean,
                    // so the caller cannot tell a server refusal from another failure.
                    // NoDataException also lands in the final branch here.
                    listener.success(getResultDataError("请求失败"));
                }else {
                    listener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Loads the home header data (HomeTopBean). A non-404 server error is reported as "没有更多数据",
     * not as a generic failure, but still with code "1".
     */
    public void getHomeData(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<HomeTopBean>> call = MainApplication.getNetDataService().getMainData(params);
        call.enqueue(new Callback<ResultBean<HomeTopBean>>() {
            @Override
            public void onResponse(Call<ResultBean<HomeTopBean>> call, Response<ResultBean<HomeTopBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<HomeTopBean>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        onResultListener.success(getResultDataError("没有更多数据"));
                    }
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Loads a page of TopicBean items for the home list. The mapping separates three outcomes:
     * code "0" for no network, code "1" for request or server errors, and code "203" with null
     * data for NoDataException. This lets a paging caller stop loading on 203 rather than show an
     * error.
     */
    public void getHomeListData(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<List<TopicBean>>> call = MainApplication.getNetDataService().getMainListData(params);
        call.enqueue(new Callback<ResultBean<List<TopicBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<TopicBean>>> call, Response<ResultBean<List<TopicBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<TopicBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }
                }else if (t instanceof NoDataException){
                    // Code "203" is the only case that reaches the listener with data explicitly
                    // cleared, marking the end of the list.
                    onResultListener.success(getNoDataError("没有更多文章"));
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }



    /**
     * Same request shape and error mapping as getHomeListData, only against the getHomeTopics
     * endpoint. A change to one mapping usually needs the same change in the other to keep the
     * list screens consistent.
     */
    public void getHomeTopics(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<List<TopicBean>>> call = MainApplication.getNetDataService().getHomeTopics(params);
        call.enqueue(new Callback<ResultBean<List<TopicBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<TopicBean>>> call, Response<ResultBean<List<TopicBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<TopicBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }
                }else if (t instanceof NoDataException){
                    onResultListener.success(getNoDataError("没有更多文章"));
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Goods version of the topic-list pattern. Non-404 server errors and NoDataException both
     * carry "没有更多商品", and the code still tells them apart: "1" versus "203".
     */
    public void getHomeGoods(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<List<GoodBean>>> call = MainApplication.getNetDataService().getHomeGoods(params);
        call.enqueue(new Callback<ResultBean<List<GoodBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<GoodBean>>> call, Response<ResultBean<List<GoodBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<GoodBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        onResultListener.success(getResultDataError("没有更多商品"));
                    }
                }else if (t instanceof NoDataException){
                    onResultListener.success(getNoDataError("没有更多商品"));
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * The only method whose failures go through failed(String) instead of success. The listener
     * gets just a message and no ResultBean or code. A non-404 server error is reported as "数据为空".
     */
    public void getAssorts(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<AssortBean>> call = MainApplication.getNetDataService().getAssorts(params);
        call.enqueue(new Callback<ResultBean<AssortBean>>() {
            @Override
            public void onResponse(Call<ResultBean<AssortBean>> call, Response<ResultBean<AssortBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<AssortBean>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.failed("网络无连接，请检查重试");
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.failed("请求失败");
                    }else {
                        onResultListener.failed("数据为空");
                    }
                }else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * NoDataException is tested before ResultErrorException here, the reverse of getHomeListData.
     * With unrelated exception types the order does not change the result, but if one type
     * extended the other, the first check would win.
     */
    public void getGoodBeans(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<List<GoodBean>>> call = MainApplication.getNetDataService().getGoodBeans(params);
        call.enqueue(new Callback<ResultBean<List<GoodBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<GoodBean>>> call, Response<ResultBean<List<GoodBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<GoodBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof NoDataException){
                    onResultListener.success(getNoDataError("没有更多商品"));
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        onResultListener.success(getResultDataError("没有更多商品"));
                    }
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }
    /**
     * Topic list from the getHomeFaner endpoint, using the same check order as getGoodBeans. A
     * non-404 server error uses "没有更多数据" rather than the article message that NoDataException
     * gets.
     */
    public void getHomeFaner(Map<String,Object> params, final OnResultListener onResultListener){
        Call<ResultBean<List<TopicBean>>> call = MainApplication.getNetDataService().getHomeFaner(params);
        call.enqueue(new Callback<ResultBean<List<TopicBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<TopicBean>>> call, Response<ResultBean<List<TopicBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<TopicBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof NoDataException){
                    onResultListener.success(getNoDataError("没有更多文章"));
                }else if (t instanceof ResultErrorException){
                    if (((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else {
                        onResultListener.success(getResultDataError("没有更多数据"));
                    }
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }


    /**
     * Takes no params, because getVersion() on the service is called without arguments. The body
     * is forwarded as-is and may be null on a non-2xx reply.
     */
    public void getVersion(final OnResultListener onResultListener){

        Call<ResultBean<VersionBean>> call = MainApplication.getNetDataService().getVersion();
        call.enqueue(new Callback<ResultBean<VersionBean>>() {
            @Override
            public void onResponse(Call<ResultBean<VersionBean>> call, Response<ResultBean<VersionBean>> response) {
                onResultListener.success(response.body());
            }

            // No branch calls the listener, so after a failed version request the caller receives
            // no callback of either kind.
            @Override
            public void onFailure(Call<ResultBean<VersionBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the bean used for NoNetworkException: code "0" with a fixed retry message. Callers
     * can test for "0" to offer a retry.
     */
    private ResultBean getNetWorkError(){
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("0");
        resultBean.setInfo("网络无连接，请检查重试");
        return resultBean;
    }

    /**
     * Builds the generic failure bean: code "1" with whatever message the call site picked, such
     * as "请求失败" or a "no more" text.
     */
    private ResultBean getResultDataError(String msg){
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("1");
        resultBean.setInfo(msg);
        return resultBean;
    }

    /**
     * Builds the end-of-data bean. Code "203" marks NoDataException, and data is set to null so a
     * caller reading getData() finds no stale items.
     */
    private ResultBean getNoDataError(String msg){
        ResultBean resultBean = new ResultBean();
        resultBean.setData(null);
        resultBean.setCode("203");
        resultBean.setInfo(msg);
        return resultBean;
    }
}
