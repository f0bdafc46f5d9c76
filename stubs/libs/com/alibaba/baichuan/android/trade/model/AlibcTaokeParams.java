// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcTaokeParams (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    private final String mPid;
    private final String mUnionId;
    private final String mSubPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        mPid = pid;
        mUnionId = unionId;
        mSubPid = subPid;
    }

    public String getPid() {
        return mPid;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public String getSubPid() {
        return mSubPid;
    }
}
