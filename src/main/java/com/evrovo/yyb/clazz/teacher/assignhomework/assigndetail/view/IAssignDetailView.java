/*
 * Declares, on top of BaseView, the actions a homework assign-detail view must support: showing
 * the detail box, deleting a custom homework, loading book module data, and opening a module
 * activity for a homework type, book, submitted task and module list.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.List;

public interface IAssignDetailView extends BaseView {

    void setDetailBox();

    void deleteCustomHomework();

    void getBookModuleData();

    void openModuleActivity(int homeworkType, BookModelItem item, ZybSubmitItem submitTask, List<ModuleItem> moduleItems);

}
