/*
 * Sends a teacher's query for per-student completion details of one homework to
 * HomeworkDetailAnalyzeModel and returns the resulting list to the caller's listener. Only the
 * list callback acts: it hides the view's loading indicator and passes the list on. The item,
 * message and error callbacks of the model listener have empty bodies.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkDetailAnalyzeModel;

import java.util.List;

public class HomeworkDetailAnalyzePresenter extends BasePresenter<HomeworkDetailAnalyzeModel,BaseView> {



    public HomeworkDetailAnalyzePresenter(BaseView baseView) {

        // setVM binds the model and view so that mModel and mView used below refer to them.
        setVM(new HomeworkDetailAnalyzeModel(), baseView);
    }


    public void queryDetailFinishByTeacher(String homworkId,String classId,String[]studentIds,String queryType,final BaseHttpViewListener<HomeworkDetailFinishItem> baseHttpViewListener) {
        mModel.queryDetailFinishByTeacher2(homworkId, classId, studentIds, queryType,new BaseHttpModelListener<HomeworkDetailFinishItem>() {
            @Override
            public void setItem(HomeworkDetailFinishItem object) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<HomeworkDetailFinishItem> resultList, int totalItem) {

                mView.hideLoading();
                // The success call carries no single item and a total of 0; the model's totalItem
                // is not forwarded.
                baseHttpViewListener.setSuccess(null,resultList,0);

            }

            @Override
            public void onError(HttpErrorItem errorItem) {


            }
        });
    }


}
