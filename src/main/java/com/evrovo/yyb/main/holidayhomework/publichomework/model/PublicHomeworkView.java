/*
 * Operations the presenter calls to show results: list setters, detail and item display, the new
 * id after committing, and failure text; setCheckKFDetailsList may receive null when no finished
 * detail exists.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.model;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;

import java.util.List;

public interface PublicHomeworkView extends BaseView {

    void setPublicHomeworkList(List<ZybKfItem> list);

    void setTeacherMyQuestion(List<ZybKfItem> list);

    void setCheckKFDetailsList(HomeworkDetailFinishItem homeworkDetailFinishItem);

    void setZybKfItem(ZybKfItem zybKfItem, String homeworkId);

    void doCommit(String id);

    void loadFail(String msg);
}
