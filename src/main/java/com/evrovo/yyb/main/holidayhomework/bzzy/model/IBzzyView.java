/*
 * Declares the callbacks a presenter uses to hand a view its loaded data: homework lists, question
 * lists, a package item, a publish result, holiday packages, and two lists of per-class counts. It
 * extends BaseView, so every implementer also meets that base contract.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.List;

public interface IBzzyView extends BaseView {

    void setBzzyList(List<ZybItem> zybItems);

    void setQuestionList(List<ZybKwItem> datas);

    void setzybPackageItem(ZybPackageItem datas);

    void setPublish(CreateHomeworkSuccessBean datas);

    void setHomeworkPackage(List<HolidayWorkPackageData> datas);

    /**
     * Receives the error item from a failed request.
     */
    void setError(HttpErrorItem httpErrorItem);

    /**
     * Shares its element type with setClazzSubjectCount, so both lists hold a class id paired with
     * a number.
     */
    void setArrangedHoliday(List<ClazzSubjectCountBean> datas);

    void setClazzSubjectCount(List<ClazzSubjectCountBean> datas);
}
