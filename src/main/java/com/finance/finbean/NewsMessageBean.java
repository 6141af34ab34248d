/*
 * Holds one list of GeNewsBean items, sharesNews, which is stored and returned as the same
 * reference.
 */
package com.finance.finbean;

import java.util.List;

public class NewsMessageBean {
    private List<GeNewsBean> sharesNews;

    public List<GeNewsBean> getSharesNews() {
        return sharesNews;
    }

    public void setSharesNews(List<GeNewsBean> sharesNews) {
        this.sharesNews = sharesNews;
    }
}
