package com.evrovo.yyb.clazz.student.dubbing.model.bean;

/**
 * 配音、绘本 标签分类model
 *
 */
public class DubbingClassifyInfo {
}
