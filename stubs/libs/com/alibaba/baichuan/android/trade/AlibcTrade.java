// Stand-in for com.alibaba.baichuan.android.trade.AlibcTrade (Baichuan trade SDK 3.x), not served.
// The shop's trade service is not rebuilt: show() opens nothing and reports failure to the callback;
// it never answers as bought. The last request is kept in static fields for tests.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_UNAVAILABLE = -1;
    public static final String MESSAGE_UNAVAILABLE = "trade service unavailable";

    /** The last request shown, for tests. */
    public static AlibcBasePage sLastPage;
    public static AlibcShowParams sLastShowParams;
    public static AlibcTaokeParams sLastTaokeParams;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        sLastPage = page;
        sLastShowParams = showParams;
        sLastTaokeParams = taokeParams;
        callback.onFailure(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        return ERROR_UNAVAILABLE;
    }
}
