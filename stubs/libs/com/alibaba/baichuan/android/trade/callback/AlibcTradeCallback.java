// Stand-in for com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
