// Stand-in for com.alibaba.baichuan.android.trade.page.AlibcBasePage (Baichuan trade SDK 3.x), not served.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
