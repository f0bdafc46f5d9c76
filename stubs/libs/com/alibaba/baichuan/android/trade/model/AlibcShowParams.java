// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcShowParams (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType mOpenType;
    private final boolean mProxyWebview;
    private String mClientType;

    public AlibcShowParams(OpenType openType, boolean isProxyWebview) {
        mOpenType = openType;
        mProxyWebview = isProxyWebview;
    }

    public OpenType getOpenType() {
        return mOpenType;
    }

    public boolean isProxyWebview() {
        return mProxyWebview;
    }

    public String getClientType() {
        return mClientType;
    }

    public void setClientType(String clientType) {
        mClientType = clientType;
    }
}
