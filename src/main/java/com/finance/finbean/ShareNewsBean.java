package com.finance.finbean;

import java.io.Serializable;

/**
 * 个股新闻返回数据；调用方不读取任何字段
 */
public class ShareNewsBean implements Serializable {

}
