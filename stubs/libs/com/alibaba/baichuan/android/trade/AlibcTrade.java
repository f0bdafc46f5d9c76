// Stand-in for com.alibaba.baichuan.android.trade.AlibcTrade (Baichuan trade SDK 3.x), not served.
// The shop's trade service is not rebuilt: show() opens nothing and reports failure to the callback;
// it never answers as bought. The last request's show parameters are kept for tests.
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

    /** The last request's show parameters, for tests. */
    public static AlibcShowParams sLastShowParams;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        sLastShowParams = showParams;
        callback.onFailure(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        return ERROR_UNAVAILABLE;
    }
}
