package com.galveren.ienglish.book.bean.bookinfo;

/**
 * 翻译热区
 */
public class FanyiAttrEntity extends BaseAttrEntity {
}
