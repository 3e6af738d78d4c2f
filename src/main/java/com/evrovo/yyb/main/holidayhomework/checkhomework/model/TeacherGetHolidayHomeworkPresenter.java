/*
 * Connects TeacherGetHolidayHomeworkModel to a BaseView for the report and explanation-URL
 * requests. Each request shows the view's loading state, calls the model, and on every completion
 * path hides loading before anything else. Success and error are forwarded to the caller's
 * BaseHttpViewListener. A BasePagerItem is held for other code to read or replace; the methods
 * shown do not touch it.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public class TeacherGetHolidayHomeworkPresenter extends BasePresenter<TeacherGetHolidayHomeworkModel,BaseView>{

    //分页
    private BasePagerItem basePagerItem = new BasePagerItem();

    public TeacherGetHolidayHomeworkPresenter(BaseView baseView) {

        // Must run in the constructor, because both query methods dereference mModel and mView.
        setVM(new TeacherGetHolidayHomeworkModel(),baseView);
    }

    //获取检查作业统计
    public void queryVacationFinsihInfoByTeacher(String bookId, String type, String classId, String homeworkId, final BaseHttpViewListener<VacationFinsihInfo> callback){

        mView.showLoading();

        // Picks mode from type: "1" gives "1", and anything else gives "2". Because type+"" turns
        // null into "null", a null type also gives "2". For example, type "3" gives mode "2".
        String mode="1".equals(type+"")?"1":"2";

        mModel.queryVacationFinsihInfoByTeacher2(bookId, type, mode, classId, homeworkId,new BaseHttpModelListener<VacationFinsihInfo>() {

            // A message-only completion hides loading but forwards nothing, so the caller gets
            // neither setSuccess nor setError in this case.
            @Override
            public void setMsg(String msg) {

                mView.hideLoading();

            }

            @Override
            public void setItem(VacationFinsihInfo vacationFinsihInfo) {

                mView.hideLoading();

                // A single bean is forwarded, so the extra and count arguments are null and 0.
                callback.setSuccess(vacationFinsihInfo,null,0);

            }

            // This request yields one bean, never a list, so list results are ignored.
            @Override
            public void setListData(List<VacationFinsihInfo> datas, int count) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

                mView.hideLoading();

                callback.setError(httpErrorItem);

            }
        });

    }

    //获取在线作业更多解析页面URL
    public void querypackagescheduleurl(String packageId,String bookId,String unitId,String moduleId, final BaseHttpViewListener<String> callback){

        mView.showLoading();

        // The presenter's bookId, unitId and moduleId fill the model's courseId, lessonId and
        // boxId positions in that order.
        mModel.querypackagescheduleurl(packageId,bookId,unitId,moduleId,new BaseHttpModelListener<String>() {

            @Override
            public void setMsg(String msg) {

                mView.hideLoading();

            }

            @Override
            public void setItem(String vacationFinsihInfo) {

                mView.hideLoading();

                // Forwards the URL produced by the model; despite the parameter name, this value
                // is a String.
                callback.setSuccess(vacationFinsihInfo,null,0);

            }

            @Override
            public void setListData(List<String> datas, int count) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

                mView.hideLoading();

                callback.setError(httpErrorItem);

            }
        });

    }

    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }
}
