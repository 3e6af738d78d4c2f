package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import java.util.ArrayList;

/**
 * Plain field holder with package-private fields and no accessors.
 */
public class AssistantsSelectBean {

    String bookId; // 教材id
    String bookName; // 教材名称
    String assistBookId; // 精练id
    ArrayList<String> clazzIds; // 班级集合
    String unitName; // 单元名称
    String bookUnitId; // 单元id
    String moduleName; // 模块名称

}
