/*
 * Callback that a page implements to react to a tap on a textbook-module row. It receives the row
 * position with that row's module entity, chosen modules and homework settings.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.listener;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.List;

/**
 * 布置作业页面实现：点击教材模块时，带上该行已选的module和作业设置
 */
public interface AssignDetailListener {

    void onBookModelClick(int position, BookModelItem item, List<ModuleItem> modules, ZybSubmitItem submitItem);
}
