package com.evrovo.yyb.main.model.bean;

/**
 * 英语e包数据
 */
public class EnglishEBaoInfo {
}
