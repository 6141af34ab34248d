package com.finance.finbean;

import java.io.Serializable;

/**
 * 添加自媒体（/weMedia/selectMedia）的返回数据；调用方不读取任何字段
 */
public class AddFinanceBean implements Serializable {

}
