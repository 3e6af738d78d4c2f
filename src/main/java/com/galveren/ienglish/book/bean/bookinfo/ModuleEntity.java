/*
 * Immutable module record whose name and inclusive index range are fixed at construction. A module
 * spanning indexes 4 to 7 covers end minus start plus one, that is 4 pages. Nothing checks that
 * start does not exceed end.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;

/**
 * 书的一个模块（单元）：名称和所占的页序号范围（含两端）
 */
public class ModuleEntity implements Serializable {

    private String module_name;
    private int start_index;
    private int end_index;

    public ModuleEntity(String module_name, int start_index, int end_index) {
        this.module_name = module_name;
        this.start_index = start_index;
        this.end_index = end_index;
    }

    public String getModule_name() {
        return module_name;
    }

    public int getStart_index() {
        return start_index;
    }

    public int getEnd_index() {
        return end_index;
    }
}
