// Stand-in for com.alibaba.baichuan.android.trade.model.OpenType (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
