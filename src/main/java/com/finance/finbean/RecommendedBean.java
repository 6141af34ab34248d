/*
 * Groups three lists as a Serializable bean: hushi and shenshi both hold HushiBean items, and news
 * holds GeNewsBean items. Each setter stores the list reference it is given, and each getter
 * returns that reference unchanged.
 */
package com.finance.finbean;

import java.io.Serializable;
import java.util.List;

public class RecommendedBean implements Serializable {
    private List<HushiBean> hushi;

    private List<HushiBean> shenshi;

    private List<GeNewsBean> news;

    public void setHushi(List<HushiBean> hushi){
        this.hushi = hushi;
    }
    public List<HushiBean> getHushi(){
        return this.hushi;
    }
    public void setShenshi(List<HushiBean> shenshi){
        this.shenshi = shenshi;
    }
    public List<HushiBean> getShenshi(){
        return this.shenshi;
    }
    public void setNews(List<GeNewsBean> news){
        this.news = news;
    }
    public List<GeNewsBean> getNews(){
        return this.news;
    }
}
