package com.finance.finbean;

import java.io.Serializable;

/**
 * 个股新闻条目；调用方不读取任何字段
 */
public class NewsListBean implements Serializable {

}
