package com.galveren.ienglish.book.bean.bookinfo;

/**
 * 语法（英语知识）热区
 */
public class YyzsAttrEntity extends BaseAttrEntity {
}
