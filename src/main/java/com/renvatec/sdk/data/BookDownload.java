/*
 * Plain holder of four public String fields, each null until assigned.
 */
package com.renvatec.sdk.data;

/**
 * 下载中心入口信息（PublishInitInfo.download），只保存入口的展示信息；未列出的字段解析时跳过
 */
public class BookDownload {
  public String title;
  public String name;
  public String icon;
  public String url;
}
