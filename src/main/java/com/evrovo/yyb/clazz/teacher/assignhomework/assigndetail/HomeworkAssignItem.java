/*
 * Holds one row of the assignable textbook-module list: the module entity, the modules the teacher
 * picked under it, and that row's homework settings. Each setter returns the same instance, so a
 * row can be built in one chained expression.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.List;

/**
 * 可布置的教材模块一行；setter返回this以便链式调用
 */
public class HomeworkAssignItem {
    /**
     * Id and display name of the row; the adapter shows the name as the row title.
     */
    private String id;
    private String name;
    //教材模块实体
    private BookModelItem bookModelItem;
    // 已选的module列表
    private List<ModuleItem> modules;
    //作业设置的Bean
    private ZybSubmitItem submitItem;

    public String getId() {
        return id;
    }

    public HomeworkAssignItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public HomeworkAssignItem setName(String name) {
        this.name = name;
        return this;
    }

    public BookModelItem getBookModelItem() {
        return bookModelItem;
    }

    public HomeworkAssignItem setBookModelItem(BookModelItem bookModelItem) {
        this.bookModelItem = bookModelItem;
        return this;
    }

    public List<ModuleItem> getModules() {
        return modules;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up in this row.
     */
    public HomeworkAssignItem setModules(List<ModuleItem> modules) {
        this.modules = modules;
        return this;
    }

    public ZybSubmitItem getSubmitItem() {
        return submitItem;
    }

    /**
     * The adapter shows a selection count only when this settings object is non-null and the
     * module list is non-empty.
     */
    public HomeworkAssignItem setSubmitItem(ZybSubmitItem submitItem) {
        this.submitItem = submitItem;
        return this;
    }
}
