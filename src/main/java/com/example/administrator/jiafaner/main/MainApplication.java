/*
 * Keeps app-wide state in static fields: the application context set in onCreate, the ids of read
 * articles restored from storage, a flag for refreshing collections, and two Retrofit services
 * built on first request. Both services share one OkHttpClient, whose interceptor checks
 * connectivity before each request and throws NoNetworkException when offline. onCreate must have
 * run before a service getter or the connectivity check is used, because both read the static
 * context.
 */
package com.example.administrator.jiafaner.main;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.retrofit.MyGsonConverterFactory;
import com.example.administrator.jiafaner.main.retrofit.NetDataService;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 描述: 全局Application，保存全局Context和网络请求服务
 */

public class MainApplication extends Application {
    private static Context context;
    private static OkHttpClient mOkHttpClient;
    private static NetDataService mNetDataService;
    private static NetDataService mNetDataSuggestService;
    //已读文章id列表，退出时保存在"userread"中
    private static List<String> mReadList;
    //收藏是否有变化，需要刷新
    private static boolean isNeedFreshCollect = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The list is restored once per process, so anything added later lives only in this
        // in-memory list until it is written back under the same key.
        mReadList = loadReadList();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Static synchronized, so two threads racing on the first call build only one service; every
     * later call returns the cached instance.
     */
    public static synchronized NetDataService getNetDataService() {
        if (mNetDataService == null) {
            mNetDataService = createService(context.getString(R.string.base_url));
        }
        return mNetDataService;
    }

    //意见反馈使用的服务
    public static synchronized NetDataService getmNetDataSuggestService() {
        // Same lazy, class-locked pattern as getNetDataService, against the feedback base URL, so
        // it holds a separate Retrofit instance that shares the same OkHttpClient.
        if (mNetDataSuggestService == null) {
            mNetDataSuggestService = createService(context.getString(R.string.suggest_base_url));
        }
        return mNetDataSuggestService;
    }

    /**
     * Returns the held list itself, so callers that add ids change the list this class keeps.
     */
    public static List<String> getmReadList() {
        return mReadList;
    }

    public static boolean isNeedFreshCollect() {
        return isNeedFreshCollect;
    }

    public static void setIsNeedFreshCollect(boolean isNeedFreshCollect) {
        MainApplication.isNeedFreshCollect = isNeedFreshCollect;
    }

    //恢复上次保存的已读列表
    private static List<String> loadReadList() {
        String json = Utils.getString("userread", "");
        // When nothing is stored, the "" default skips parsing and a new mutable list is returned,
        // so callers never get null here.
        if (!json.equals("")) {
            return Utils.jsonToArrayList(json, String.class);
        }
        return new ArrayList<>();
    }

    private static NetDataService createService(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(MyGsonConverterFactory.create())
                .build();
        return retrofit.create(NetDataService.class);
    }

    /**
     * Reached only through createService, which runs only inside the two getters, both locked on
     * the class, so only one thread can build the client.
     */
    private static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            //无网络时直接抛出NoNetworkException
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Runs before each request leaves the app, so an offline call fails at
                        // once with NoNetworkException and never reaches the network layer.
                        if (!isNetworkConnected()) {
                            throw new NoNetworkException();
                        }
                        return chain.proceed(chain.request());
                    })
                    .build();
        }
        return mOkHttpClient;
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which this check treats as
        // disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
