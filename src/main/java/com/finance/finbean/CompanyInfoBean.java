package com.finance.finbean;

import java.io.Serializable;

/**
 * 添加公司的返回数据；调用方不读取任何字段
 */
public class CompanyInfoBean implements Serializable {

}
