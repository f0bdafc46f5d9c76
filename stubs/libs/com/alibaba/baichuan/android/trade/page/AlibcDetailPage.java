// Stand-in for com.alibaba.baichuan.android.trade.page.AlibcDetailPage (Baichuan trade SDK 3.x), not served.
// A product's detail page, known by the shop's item id.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    public AlibcDetailPage(String itemId) {
    }
}
