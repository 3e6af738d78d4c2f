package com.evrovo.framework.bean;

/**
 * 接口返回结果的类型(Call的类型参数)；内容的读取见BaseCallModelItem
 */
public class BaseCallModel extends BaseCallModelItem {
}
