/*
 * Wraps the network service's pictorial, master-product, collection, home-feed and share requests
 * in asynchronous Retrofit calls and reports each outcome to an OnResultListener. Each public
 * method builds a Call from MainApplication.getNetDataService() with the caller's parameter map,
 * enqueues it, and passes the response body to success. Failures are turned into synthetic
 * ResultBean objects by the three private builders, so callers receive errors on the success path
 * and must branch on the code field: "0" for no network, "1" for a request or result error, "203"
 * for no data. collectGoodOrTopic differs by reporting most failures through failed.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.AllTopicsBean;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so one instance can serve any number of requests; listener calls happen from
 * Retrofit's callbacks after each public method has already returned.
 */
public class PictorialModel {

    /**
     * Requests a TopicBean list for the given parameters; the listener is only ever told through
     * success, either with the server body or with a ResultBean built in onFailure.
     */
    public void getMasterProduct(Map<String,Object> map, final OnResultListener onResultListener){
        Call<ResultBean<List<TopicBean>>> getMasterProduct = MainApplication.getNetDataService().getMasterProduct(map);
        getMasterProduct.enqueue(new Callback<ResultBean<List<TopicBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<TopicBean>>> call, Response<ResultBean<List<TopicBean>>> response) {
                // Retrofit also calls onResponse for non-2xx HTTP statuses, where body() is null,
                // so the listener can receive null here.
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<TopicBean>>> call, Throwable t) {
                // Failure type chooses the code: NoNetworkException gives "0", NoDataException
                // gives "203" with null data, ResultErrorException and any other throwable give
                // "1".
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof NoDataException) {
                    onResultListener.success(getNoDataError());
                } else if (t instanceof ResultErrorException) {
                    // A ResultErrorException with code "404" is reported as a failed request,
                    // while any other code, for example "500", is reported as having no more
                    // articles; getCode() must return non-null or equals throws.
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }

                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Same flow and failure mapping as getMasterProduct, but the body holds a PictorialListBean
     * list.
     */
    public void getPictorial(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<List<PictorialListBean>>> getPictorial = MainApplication.getNetDataService().getPictorial(map);
        getPictorial.enqueue(new Callback<ResultBean<List<PictorialListBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<PictorialListBean>>> call, Response<ResultBean<List<PictorialListBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<PictorialListBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof NoDataException) {
                    onResultListener.success(getNoDataError());
                } else if (t instanceof ResultErrorException) {
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }

                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Fetches a single PictorialBean; the failure checks are in a different order from the methods
     * above, but each exception type maps to the same code and message.
     */
    public void getPictorialArticle(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<PictorialBean>> getPictorialArticle = MainApplication.getNetDataService().getPictorialArticle(map);
        getPictorialArticle.enqueue(new Callback<ResultBean<PictorialBean>>() {
            @Override
            public void onResponse(Call<ResultBean<PictorialBean>> call, Response<ResultBean<PictorialBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<PictorialBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof ResultErrorException) {
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }

                }else if( t instanceof NoDataException){
                    onResultListener.success(getNoDataError());

                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }

            }
        });
    }

    /**
     * Unlike the other requests here, most failures go to failed with a plain message rather than
     * a synthetic ResultBean, so callers must handle both listener methods.
     */
    public void collectGoodOrTopic(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean> collectGoodOrTopic = MainApplication.getNetDataService().collectGoodOrTopic(map);
        collectGoodOrTopic.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    onResultListener.failed("数据为空");
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                }else if(t instanceof NoDataException){
                    ResultBean result = new ResultBean();
                    result.setCode("203");
                    onResultListener.success(result);
                }else{
                    onResultListener.failed("数据为空");
                }
            }
        });
    }

    /**
     * Loads an AllTopicsBean for the home feed, with the same four-way failure mapping as
     * getPictorialArticle.
     */
    public void getHomeFanerAndPictorials(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<AllTopicsBean>> getHomeFanerAndPictorials = MainApplication.getNetDataService().getHomeFanerAndPictorials(map);
        getHomeFanerAndPictorials.enqueue(new Callback<ResultBean<AllTopicsBean>>() {
            @Override
            public void onResponse(Call<ResultBean<AllTopicsBean>> call, Response<ResultBean<AllTopicsBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<AllTopicsBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                }  else if (t instanceof ResultErrorException) {
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }

                }else if( t instanceof NoDataException){
                    onResultListener.success(getNoDataError());
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Fetches share data; failures are split only two ways, so NoDataException and
     * ResultErrorException both become code "1" with the request-failed text.
     */
    public void shareGood(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<ShareBean>> share = MainApplication.getNetDataService().share(map);
        share.enqueue(new Callback<ResultBean<ShareBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ShareBean>> call, Response<ResultBean<ShareBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<ShareBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Reports a completed share to the server; the body is a raw ResultBean and failures are
     * mapped as in shareGood.
     */
    public void shareSuccess(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean> shareSuccess = MainApplication.getNetDataService().shareSuccess(map);
        shareSuccess.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Builds the code "0" result used for NoNetworkException; a new object is created on every
     * call, so no result is shared between requests.
     */
    private ResultBean getNetWorkError() {
        ResultBean result = new ResultBean();
        result.setCode("0");
        result.setInfo("网络无连接，请检查重试");
        return result;
    }
    /**
     * Builds a code "1" result with the caller's message, used both for "404" result errors and
     * for unclassified throwables.
     */
    private ResultBean getResultDataError(String info) {
        ResultBean result = new ResultBean();
        result.setCode("1");
        result.setInfo(info);
        return result;
    }

    /**
     * Code "203" marks an empty result; data is explicitly set to null so a caller reading
     * getData() finds nothing.
     */
    private ResultBean getNoDataError() {
        ResultBean result = new ResultBean();
        result.setData(null);
        result.setCode("203");
        result.setInfo("没有更多文章");
        return result;
    }
}
