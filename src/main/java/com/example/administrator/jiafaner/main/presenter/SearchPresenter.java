/*
 * Builds search requests for SearchModel and hands the replies to one of two views. ISearchView
 * receives local history, typing tips, hot terms and the first search results, while ITopicsView
 * receives paged topic results. Each constructor fills only one view field, so a presenter should
 * only be used for the methods of the view it was built with. Server requests send uid and mcode
 * read through Utils.getString with an empty default, and the local history call takes no
 * parameters.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.SearchResultBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.model.SearchModel;
import com.example.administrator.jiafaner.main.view.ISearchView;
import com.example.administrator.jiafaner.main.view.ITopicsView;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter {
    private Context context;
    private ISearchView searchView;
    /**
     * Set only by the second constructor, and used only by getMoreSearchResult.
     */
    private ITopicsView topicsView;
    private SearchModel searchModel;

    public SearchPresenter(ISearchView searchView, Context context) {
        this.searchView = searchView;
        this.context = context;
        searchModel = new SearchModel();
    }

    public SearchPresenter(ITopicsView topicsView, Context context) {
        this.topicsView = topicsView;
        this.context = context;
        searchModel = new SearchModel();
    }

    /**
     * Reads saved searches through the model without building a request map, and passes the list
     * to the view as it arrives.
     */
    public void getLocalSearchs() {
        searchModel.getLocalSearchs(new OnResultListener<List<String>>() {
            @Override
            public void success(List<String> result) {
                searchView.showLocalSearchs(result);
            }

            @Override
            public void failed(String reason) {
                searchView.showTipDialog(reason, 2);
            }
        });
    }

    /**
     * Sends the typed text as "val". On failure an empty list is shown, so the view still receives
     * a list instead of no callback.
     */
    public void getSearchTips(String text) {
        Map<String, Object> param = new HashMap<>();
        param.put("val", text);
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        searchModel.getSearchTips(param, new OnResultListener<ResultBean<List<String>>>() {
            @Override
            public void success(ResultBean<List<String>> result) {
                // The result code is not checked here, so the data is passed on whatever code
                // comes back.
                searchView.showSearchTips(result.getData());
            }

            @Override
            public void failed(String reason) {
                searchView.showSearchTips(Collections.<String>emptyList());
            }
        });
    }

    /**
     * As with search tips, the returned data goes to the view without checking the result code.
     */
    public void getHotSearchs() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        searchModel.getHotSearchs(param, new OnResultListener<ResultBean<List<String>>>() {
            @Override
            public void success(ResultBean<List<String>> result) {
                searchView.showHotSearchs(result.getData());
            }

            @Override
            public void failed(String reason) {

            }
        });
    }

    /**
     * Sends sid and page as "p". The callback never reads page, so unlike getMoreSearchResult, a
     * "203" reply shows the empty state on every page.
     */
    public void getSearchResults(String keyword, int page, int sid) {
        Map<String, Object> param = new HashMap<>();
        param.put("val", keyword);
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        param.put("sid", sid);
        param.put("p", page);
        searchModel.getSearchResults(param, new OnResultListener<ResultBean<SearchResultBean>>() {
            @Override
            public void success(ResultBean<SearchResultBean> result) {
                switch (result.getCode()) {
                    case "0":
                        searchView.showNetWorkError(result.getInfo());
                        break;
                    case "1":
                        searchView.showDataEmpty(result.getInfo());
                        break;
                    case "203":
                        searchView.showDataEmpty(result.getInfo());
                        break;
                    default:
                        searchView.showSearchResults(result.getData());
                }

            }

            @Override
            public void failed(String reason) {

            }
        });
    }

    /**
     * The keyword is sent as the search value "val". Page is final because the listener reads it
     * later.
     */
    public void getMoreSearchResult(String keyword, final int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("val", keyword);
        param.put("p", page);
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        searchModel.getMoreSearchResult(param, new OnResultListener<ResultBean<List<TopicBean>>>() {
            @Override
            public void success(ResultBean<List<TopicBean>> result) {
                // A "203" reply shows the empty state only on page 1; for example, page 2 with
                // "203" still passes the returned list to showTopicsResult.
                switch (result.getCode()) {
                    case "0":
                        topicsView.showNetWorkError(result.getInfo());
                        break;
                    case "1":
                        topicsView.showDataEmpty(result.getInfo());
                        break;
                    case "203":
                        if (page == 1) {
                            topicsView.showDataEmpty(result.getInfo());
                        } else {
                            topicsView.showTopicsResult(result.getData());
                        }
                        break;
                    default:
                        topicsView.showTopicsResult(result.getData());

                }
            }

            @Override
            public void failed(String reason) {

            }
        });
    }


}
