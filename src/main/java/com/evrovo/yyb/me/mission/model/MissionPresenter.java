/*
 * Adapts MissionModel's callbacks to the view layer: each public method calls the model method of
 * the same name and maps setItem or setListData onto BaseHttpViewListener.setSuccess, and onError
 * onto setError. Single results go in setSuccess's first argument with a null list and 0. The task
 * list goes in the second argument with the model's count as the third. setMsg and the callbacks a
 * given call never uses are left empty.
 */
package com.evrovo.yyb.me.mission.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.me.mission.bean.ReceivedTaskBean;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.util.List;

public class MissionPresenter extends BasePresenter<MissionModel, BaseView> {

    public MissionPresenter(BaseView mView){
        // Each presenter gets its own MissionModel instance, paired here with the view it was
        // built for.
        setVM(new MissionModel(), mView);
    }

    public void findUserTasks(final BaseHttpViewListener<UserTaskDetailBean> callback){
        // Only setListData and onError do anything for this call, because the model delivers the
        // task list through setListData.
        mModel.findUserTasks(new BaseHttpModelListener<UserTaskDetailBean>() {
            @Override
            public void setItem(UserTaskDetailBean item) {

            }

            @Override
            public void setListData(List<UserTaskDetailBean> list, int nextPage) {
                // The item slot is null because this result is a list; nextPage receives the list
                // size counted in the model.
                callback.setSuccess(null,list, nextPage);
            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.setError(error);
            }

            @Override
            public void setMsg(String state) {

            }
        });
    }

    public void getInviteCode(final BaseHttpViewListener<String> listener){
        mModel.getInviteCode(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                // The invite code string fills the item slot, with a null list and 0.
                listener.setSuccess(item,null ,0);
            }

            @Override
            public void setListData(List<String> list, int nextPage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String state) {

            }
        });
    }

    public void receivetask(String taskId,BaseHttpViewListener<ReceivedTaskBean> listener){
        mModel.receivetask(taskId, new BaseHttpModelListener<ReceivedTaskBean>() {
            @Override
            public void setItem(ReceivedTaskBean item) {
                // The item is null when the server returned no obj.
                listener.setSuccess(item,null, 0);
            }

            @Override
            public void setListData(List<ReceivedTaskBean> list, int nextPage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String state) {

            }
        });
    }

    public void shareTask(String taskId,String homeworkId,BaseHttpViewListener<Boolean> listener){

        mModel.shareTask(taskId,homeworkId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // Only shareTask checks for a null listener: with none given, success and errors
                // are dropped silently.
                if (listener != null) {
                    listener.setSuccess(item,null,0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int nextPage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }

            @Override
            public void setMsg(String state) {

            }
        });

    }

    public void findTaskInfo(String taskId,BaseHttpViewListener<UserTaskDetailBean> listener){
        mModel.findTaskInfo(taskId, new BaseHttpModelListener<UserTaskDetailBean>() {
            @Override
            public void setItem(UserTaskDetailBean item) {
                // The item may be null when the response carried no obj, so the view must handle
                // it.
                listener.setSuccess(item,null,0);
            }

            @Override
            public void setListData(List<UserTaskDetailBean> list, int nextPage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String state) {

            }
        });
    }

}
