/*
 * Serves the search screens: saved search history, server suggestions, hot searches, full search
 * results, further article pages and sorted product results. getLocalSearchs reads stored settings
 * synchronously through Utils; every other method enqueues a Retrofit call built from
 * MainApplication.getNetDataService() with the caller's parameter map and answers from its
 * callback. Failures in getSearchResults and getMoreSearchResult become synthetic ResultBean
 * objects delivered through success with code "0", "1" or "203", while the suggestion, hot-search
 * and sorted-result requests report most failures through failed with a message string.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.SearchResultBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchModel {

    /**
     * Reads the search history saved as a JSON array under the key "localSearchs"; for example a
     * stored value of ["sofa","lamp"] yields a two-element list. With nothing stored the default
     * empty string is returned and the listener gets success(null) rather than an empty list, so
     * callers must null-check.
     */
    public void getLocalSearchs(OnResultListener onResultListener){
        if(!Utils.getString("localSearchs","").equals("")){
            String json = Utils.getString("localSearchs","");
            List<String> searchs =  Utils.jsonToArrayList(json,String.class);
            onResultListener.success(searchs);
        }else{
            onResultListener.success(null);
        }
    }

    /**
     * Fetches suggestion strings; every failure goes to failed, and only NoNetworkException gets
     * the network message while all other throwables share the empty-data message.
     */
    public void getSearchTips(Map<String,Object> map, final OnResultListener onResultListener){
        Call<ResultBean<List<String>>> getTips = MainApplication.getNetDataService().getSearchTips(map);
        getTips.enqueue(new Callback<ResultBean<List<String>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<String>>> call, Response<ResultBean<List<String>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<String>>> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    onResultListener.failed("数据为空");
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else{
                    onResultListener.failed("数据为空");
                }
            }
        });
    }

    /**
     * Same flow and failure handling as getSearchTips, for the hot-search list; the listener
     * parameter is not declared final but is captured as effectively final by the anonymous
     * callback.
     */
    public void getHotSearchs(Map<String,Object> map,OnResultListener onResultListener){
        Call<ResultBean<List<String>>> getHotSearchs = MainApplication.getNetDataService().getHotSearchs(map);
        getHotSearchs.enqueue(new Callback<ResultBean<List<String>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<String>>> call, Response<ResultBean<List<String>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<String>>> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    onResultListener.failed("数据为空");
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else{
                    onResultListener.failed("数据为空");
                }
            }
        });

    }

    /**
     * Fetches a SearchResultBean and reports every outcome through success, using product wording:
     * a ResultErrorException with code "500" gives code "1" with the no-more-related-products
     * text, while "404" gives the request-failed text.
     */
    public void getSearchResults(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<SearchResultBean>> getResult = MainApplication.getNetDataService().getSearchResult(map);
        getResult.enqueue(new Callback<ResultBean<SearchResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<SearchResultBean>> call, Response<ResultBean<SearchResultBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<SearchResultBean>> call, Throwable t) {
                if (t instanceof ResultErrorException){
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多相关产品"));
                    }
                } else if(t instanceof NoDataException){
                    // NoDataException yields code "203" with the product wording, letting callers
                    // tell the end of results apart from an error.
                    onResultListener.success(getNoDataError("没有更多相关产品"));
                } else if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else{
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Pages further TopicBean results; a non-404 ResultErrorException uses the shorter
     * no-more-articles text while NoDataException uses the no-more-related-articles text, so the
     * two cases differ in info as well as in code.
     */
    public void getMoreSearchResult(Map<String,Object> map,final OnResultListener onResultListener){
        Call<ResultBean<List<TopicBean>>> getMoreResult = MainApplication.getNetDataService().getMoreSearchResult(map);
        getMoreResult.enqueue(new Callback<ResultBean<List<TopicBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<TopicBean>>> call, Response<ResultBean<List<TopicBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<TopicBean>>> call, Throwable t) {
                if (t instanceof ResultErrorException){
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多文章"));
                    }
                } else if(t instanceof NoDataException){
                    onResultListener.success(getNoDataError("没有更多相关文章"));
                } else if (t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else{
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Fetches GoodBean results in a requested order. Errors go to failed, but NoDataException
     * becomes success with a new ResultBean whose data is null and whose code is never set, so
     * callers detect the empty case by null data rather than by code.
     */
    public void getSearchResultByOrder(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean<List<GoodBean>>> getResultByOrder = MainApplication.getNetDataService().getSearchResultByOrder(map);
        getResultByOrder.enqueue(new Callback<ResultBean<List<GoodBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<GoodBean>>> call, Response<ResultBean<List<GoodBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<GoodBean>>> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    onResultListener.failed("数据为空");
                } else if (t instanceof NoDataException){
                    ResultBean r = new ResultBean();
                    r.setData(null);
                    onResultListener.success(r);
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else {
                    onResultListener.failed("数据为空");
                }
            }
        });
    }

    /**
     * Builds the code "0" result for NoNetworkException, matching PictorialModel's builder.
     */
    private ResultBean getNetWorkError() {
        ResultBean result = new ResultBean();
        result.setCode("0");
        result.setInfo("网络无连接，请检查重试");
        return result;
    }
    /**
     * Builds a code "1" result carrying the given message.
     */
    private ResultBean getResultDataError(String info) {
        ResultBean result = new ResultBean();
        result.setCode("1");
        result.setInfo(info);
        return result;
    }
    /**
     * Unlike PictorialModel's version, the "203" message is passed in so product and article
     * searches can use different wording.
     */
    private ResultBean getNoDataError(String info) {
        ResultBean result = new ResultBean();
        result.setData(null);
        result.setCode("203");
        result.setInfo(info);
        return result;
    }

}
