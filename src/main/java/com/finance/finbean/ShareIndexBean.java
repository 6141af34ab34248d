package com.finance.finbean;

import java.io.Serializable;

/**
 * 股票指数返回数据；调用方不读取任何字段
 */
public class ShareIndexBean implements Serializable {

}
