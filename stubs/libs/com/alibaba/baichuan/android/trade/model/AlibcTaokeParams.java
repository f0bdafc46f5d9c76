// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcTaokeParams (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    private final String mPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        mPid = pid;
    }

    public String getPid() {
        return mPid;
    }
}
