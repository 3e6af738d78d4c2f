/*
 * Drives the class-transfer screen: each public method shows the view's loading state, hands its
 * arguments to ClazzTransferModel together with a new anonymous onClazzTransferListener, and maps
 * that listener's callbacks back onto ClazzTransferView. Every callback that reaches the view
 * hides loading first and then updates the view. onFailed and onError both end in loadFail, the
 * latter with the message taken from the HttpErrorItem. Each flow fills in only the callbacks it
 * expects and leaves the rest empty, so the model must answer through one of those for loading to
 * clear.
 */
package com.evrovo.yyb.clazz.teacher.clazz.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClazzTransferModel;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherBean;
import com.evrovo.yyb.clazz.teacher.clazz.view.ClazzTransferView;

import java.util.List;

public class ClazzTransferPresenter extends BasePresenter<ClazzTransferModel, ClazzTransferView> {
    /**
     * setVM pairs a new model with the given view; the mModel and mView used by every method below
     * come from this call.
     */
    public ClazzTransferPresenter(ClazzTransferView view){
        setVM(new ClazzTransferModel(),view);
    }
    /**
     * 请求老师数据
     * @param schoolId
     * @param clazzId
     * @param key
     */
    public void queryTeacher(String schoolId,String clazzId,String key){
        // Loading is shown before the request; loadTeacherList, onFailed and onError are the only
        // callbacks here that hide it again.
        mView.showLoading();
        mModel.getTeacherList(schoolId, clazzId, key, new ClazzTransferModel.onClazzTransferListener() {
            @Override
            public void loadTeacherList(List<TeacherBean> teacherList) {
                mView.hideLoading();
                // The list is passed through as received, so a null from the model reaches
                // showTeacherList unchanged.
                mView.showTeacherList(teacherList);
            }

            @Override
            public void setTransferInfo(String info) {

            }

            @Override
            public void transferSucess(boolean success) {

            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {
                mView.hideLoading();
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                mView.loadFail(error.getMsg());
            }
        });
    }

    /**
     * This flow answers through two callbacks: setTransferInfo sends the info string to
     * confirmTransferClazz, and transferSucess sends the result flag to showTransferStatus; either
     * one clears loading.
     */
    public void transferClazz(String clazzId,String groupId,String userId){
        mView.showLoading();
        mModel.transferClazz(clazzId, groupId, userId, new ClazzTransferModel.onClazzTransferListener() {
            @Override
            public void loadTeacherList(List<TeacherBean> teacherList) {

            }

            @Override
            public void setTransferInfo(String info) {
                mView.hideLoading();
                mView.confirmTransferClazz(info);
            }

            @Override
            public void transferSucess(boolean success) {
                mView.hideLoading();
                mView.showTransferStatus(success);
            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {
                mView.hideLoading();
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                mView.loadFail(error.getMsg());
            }
        });
    }

    /**
     * Takes the same arguments as transferClazz but calls the model's transFerClazzInfo, and only
     * the info callback reaches the view, through confirmTransferClazz.
     */
    public void transferClazzGetInfo(String clazzId,String groupId,String userId){
        mView.showLoading();
        mModel.transFerClazzInfo(clazzId, groupId, userId, new ClazzTransferModel.onClazzTransferListener() {
            @Override
            public void loadTeacherList(List<TeacherBean> teacherList) {

            }

            @Override
            public void setTransferInfo(String info) {
                mView.hideLoading();
                mView.confirmTransferClazz(info);
            }

            @Override
            public void transferSucess(boolean success) {

            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {
                mView.hideLoading();
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                mView.loadFail(error.getMsg());
            }
        });
    }

    /**
     * Takes a user id and a teacher id instead of class ids; only transferSucess reports the
     * outcome, through showTransferStatus, alongside the shared failure paths.
     */
    public void transferManager(String userId,String teacherId){
        mView.showLoading();

        mModel.transferManager(userId, teacherId, new ClazzTransferModel.onClazzTransferListener() {
            @Override
            public void loadTeacherList(List<TeacherBean> teacherList) {

            }

            @Override
            public void setTransferInfo(String info) {

            }

            @Override
            public void transferSucess(boolean success) {
                mView.hideLoading();
                mView.showTransferStatus(success);
            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {
                mView.hideLoading();
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                mView.loadFail(error.getMsg());
            }
        });
    }
}
