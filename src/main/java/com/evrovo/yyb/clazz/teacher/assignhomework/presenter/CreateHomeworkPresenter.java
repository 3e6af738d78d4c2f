/*
 * Loads a teacher's classes and class groups through CreateHomeworkModel and hands the results to
 * CreateHomeworkView, and passes group save and delete requests through to the model. Class-list
 * requests share one model listener field, group loads use a listener made per call, and save and
 * delete use the caller's listener.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.presenter;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.CreateHomeworkModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;

import java.util.List;

public class CreateHomeworkPresenter extends BasePresenter<CreateHomeworkModel, CreateHomeworkView> {

    /**
     * Fixed at construction and used only by getClazzList; findClazzsByUserId takes its user id as
     * an argument instead.
     */
    private final String mUserId;

    public CreateHomeworkPresenter(final CreateHomeworkView view, String userId) {
        mUserId = userId;
        setVM(new CreateHomeworkModel(), view);
    }

    //班级列表数据监听
    CreateHomeworkModel.CreateHomeworkModelListener mCreateHomeworkModelListener = new CreateHomeworkModel.CreateHomeworkModelListener() {
        // Success does not hide loading, but onError does. Messages sent to onFailed and onSuccess
        // are dropped. Both getClazzList and findClazzsByUserId report through this listener.
        @Override
        public void getClazzList(List<ClazzListNewBean> clazzList) {
            mView.getClazzList(clazzList);
        }

        @Override
        public void onError(HttpErrorItem error) {
            mView.hideLoading();
            mView.onGetClazzListError(error);
        }

        @Override
        public void onFailed(String message) {
        }

        @Override
        public void onSuccess(String message) {

        }
    };

    /*
    获取班级，学生列表
     */
    public void getClazzList(@Nullable String areaCode) {
        //网络数据
        mModel.getClazzList(areaCode, mUserId, mCreateHomeworkModelListener);
    }

    public void findClazzsByUserId(String userId) {
        // Searches with an empty key.
        findClazzsByUserId(userId, "");
    }

    public void findClazzsByUserId(String userId, String searchKey) {
        mModel.findClazzsByUserId(userId, searchKey, mCreateHomeworkModelListener);
    }

    //获取班级分组
    public void loadClazzGroupInfo(String classId) {
        // Success and error both call getClazzGroupList, with either the list and a null error or
        // a null list and the error, so the view tells them apart by which argument is null.
        mModel.queryClazzGroupInfo(classId, new BaseHttpModelListener<ClazzGroupInfo>() {

            @Override
            public void setListData(List<ClazzGroupInfo> list, int max) {
                if (null != mView) {
                    mView.getClazzGroupList(list, null);
                }
            }

            @Override
            public void setItem(ClazzGroupInfo item) {
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (null != mView) {
                    mView.getClazzGroupList(null, error);
                }
            }
        });
    }

    //保存班级分组
    public void saveClazzGroupInfo(String classId, String groupId, String groupName, String groupDesc,
                                   List<String> studentIdList, final BaseHttpModelListener<Boolean> listener) {
        // The caller's listener goes to the model directly, so its replies bypass the view and no
        // loading is shown.
        mModel.saveClazzGroupInfo(classId, groupId, groupName, groupDesc, studentIdList, listener);
    }

    //删除班级分组
    public void delClazzGroupInfo(String classId, String groupId, final BaseHttpModelListener<Boolean> listener) {
        // Adds the current user id from GloableParams as the third argument, and the caller's
        // listener receives the result.
        mModel.delClazzGroupInfo(classId, groupId, GloableParams.getCurrUserId(), listener);
    }
}
