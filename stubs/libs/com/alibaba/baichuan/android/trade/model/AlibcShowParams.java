// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcShowParams (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private String mClientType;

    public AlibcShowParams(OpenType openType, boolean isProxyWebview) {
    }

    public String getClientType() {
        return mClientType;
    }

    public void setClientType(String clientType) {
        mClientType = clientType;
    }
}
