// Stand-in for com.alibaba.baichuan.android.trade.AlibcTradeSDK (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    /** Spelled as the SDK spells it. Nothing to release here. */
    public static void destory() {
    }
}
