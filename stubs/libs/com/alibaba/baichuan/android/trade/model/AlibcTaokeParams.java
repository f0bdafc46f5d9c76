// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcTaokeParams (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
