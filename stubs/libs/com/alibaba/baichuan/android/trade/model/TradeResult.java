// Stand-in for com.alibaba.baichuan.android.trade.model.TradeResult (Baichuan trade SDK 3.x), not served.
// Never produced: the stand-in never answers as bought.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
