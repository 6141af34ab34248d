package com.cyrevan.bean;

import java.io.Serializable;

/**
 * Describe: 作为通用的类，不要出现任何业务代码
 */
public class DataBean implements Serializable{
}
