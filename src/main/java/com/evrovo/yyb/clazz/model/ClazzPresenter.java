/*
 * Connects the class screens to ClazzModel and passes results back to IClazzView. Public methods
 * start requests, mostly with the current user id from GloableParams. Most of them share the
 * single onClazzListener, whose callbacks hide loading, turn null lists into empty ones and
 * forward the data to the view. Member lists are paged through mPageIndex, mTotalPageSize and
 * mTotal. These fields are written by the refresh and next-page methods and read back by the
 * queryMember and studentQueryMember callbacks. Whether the user is a teacher or VIP decides which
 * model query runs.
 */
package com.evrovo.yyb.clazz.model;

import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ClazzPresenter extends BasePresenter<ClazzModel, IClazzView> {
    /**
     * A 1-based member page shared by requests and callbacks. The callback reads it when the
     * response arrives, so it always reflects the page that was requested last.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Totals are only overwritten by a page-1 response. Until the first response arrives they are
     * 0, which blocks any next-page request.
     */
    private int mTotalPageSize;
    private int mTotal;
    // 网络请求调用
    ClazzModel.OnClazzListener onClazzListener = new ClazzModel.OnClazzListener() {
        @Override
        public void onSuccess(String name) {

        }

        @Override
        public void queryMyClassByTeacher(List<ClazzInfoBean> list) {
            mView.hideLoading();
            // The teacher branch passes an empty string where the student branch passes the
            // applyId.
            if (list == null) list = new ArrayList<>();
            mView.setMyClazzList(list, "");
        }

        @Override
        public void queryMyClassByStudent(List<ClazzInfoBean> list, String applyId) {
            mView.hideLoading();
            if (list == null) list = new ArrayList<>();
            mView.setMyClazzList(list, applyId);
        }

        @Override
        public void cancelApplySuccess() {
            mView.hideLoading();
            mView.cancelApplySuccess();
        }

        @Override
        public void studentQueryClazzInfoData(ClazzInfoBean clazzInfoBean) {
            mView.hideLoading();
            mView.studentQueryClazzInfo(clazzInfoBean);
        }

        @Override
        public void getApplyStatusByStudent(ApplyStateBean applyStateBean, ClazzInfoBean clazzInfoBean) {
            mView.hideLoading();
            mView.getApplyStatusByStudent(applyStateBean, clazzInfoBean);
        }

        @Override
        public void getMyClassInfo(ClazzInfoBean clazzInfoBean) {

        }

        @Override
        public void outClazzSuccess() {
            mView.hideLoading();
            mView.outClazzSuccess();
        }

        @Override
        public void queryMember(NewClassAddressListBean clazzAddressList, int total, int totalPageSize,int pointType,int mode ) {
            mView.hideLoading();

            // Totals are taken only from the first page. For example, a refresh returning total 45
            // and totalPageSize 3 fixes those values while pages 2 and 3 load.
            if (mPageIndex == 1) {
                mTotal = total;
                mTotalPageSize = totalPageSize;
            }

            List<NewClassAddressListBean.ClazzMemberListEntity> infoList = null;
            if (clazzAddressList == null) {
                infoList = new ArrayList<>();
            } else {
                // Only the response object is null-checked here; the list inside it is forwarded
                // as returned.
                infoList = clazzAddressList.getClazzMemberList();
            }
            // The callback receives pointType before mode but forwards them in the view's order,
            // mode then pointType.
            mView.setMemberList(infoList, mPageIndex, mTotalPageSize, mTotal,mode,pointType);
        }

        @Override
        public void studentQueryMember(NewStudentClassMemberListBean result, int count, int countPage) {
            mView.hideLoading();
            // Page-1-only capture of count and countPage, the same as in queryMember.
            if (mPageIndex == 1) {
                mTotal = count;
                mTotalPageSize = countPage;
            }
            List<NewStudentClassMemberListBean.ListEntity> infoList = null;
            if (result == null) {
                infoList = new ArrayList<>();
            } else {
                infoList = result.getList();
            }
            mView.setStudentMemberList(infoList, mPageIndex, mTotalPageSize, mTotal);
        }

        @Override
        public void updateStudentNameSuccess() {
            mView.hideLoading();
            mView.setupdateStudentNameSuccess();
        }

        @Override
        public void deleteMemberSuccess() {
            mView.hideLoading();
            mView.deleteMemberSuccess();
        }

        @Override
        public void getApplyList(List<ApplyStudentBean> list, int totalPageSize, int total) {
            mView.hideLoading();
            List<ApplyStudentBean> dataList = null;
            if (list != null) {
                dataList = list;
            } else {
                dataList = new ArrayList<>();
            }
            // The model's totalPageSize and total are not forwarded; the view always receives 0
            // and 0.
            mView.setApplyList(dataList, 0, 0);
        }

        @Override
        public void agreeApplySuccess() {
            mView.hideLoading();
            mView.agreeApplySuccess();
        }

        @Override
        public void refuseApplySuccess() {
            mView.hideLoading();
            mView.refuseApplySuccess();
        }

        @Override
        public void onFailed(String msg) {
            mView.hideLoading();
            // A failure message is shown as a toast, while onError hands the whole error item to
            // setClazzError.
            mView.showToast(msg);
        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            mView.hideLoading();
            mView.setClazzError(httpErrorItem);
        }
    };

    /**
     * Each presenter creates its own ClazzModel and pairs it with the given view through setVM.
     */
    public ClazzPresenter(IClazzView clazzView) {
        super();
        setVM(new ClazzModel(), clazzView);
    }

    public void getApplyStatusByStudent() {
        // Loading stays visible until getApplyStatusByStudent, onFailed or onError runs on the
        // listener.
        mView.showLoading();
        mModel.queryApplyInfoByStudent(GloableParams.getCurrUserId(), onClazzListener);
    }

    /**
     * 学生查询我的班级
     */
    public void queryMyClassByStudent() {
        mModel.queryMyClassByStudent(GloableParams.getCurrUserId(), onClazzListener);
    }

    public void queryMyClassByTeacher(String clazzName) {
        mModel.queryMyClassByTeacher(clazzName, GloableParams.getCurrUserId(), onClazzListener);
    }

    /**
     * 查询我的班级
     */
    public void queryMyClass() {
        // With no user or no user type, the method returns without any request or view call.
        if (GloableParams.getCurrUser() == null || GloableParams.getCurrUser().getType() == null)
            return;
        if (Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
            // 查询老师班级
            queryMyClassByTeacher("");
        } else {
            // 查询学生班级
            queryMyClassByStudent();
        }
    }

    /**
     * 学生取消申请加入班级
     *
     * @param classId 班级id
     * @param userId  用户id
     */
    public void cancelApplyClazz(String classId, String userId) {
        mModel.cancelApplyClazz(classId, userId, onClazzListener);
    }

    /**
     * 查询班级详情
     *
     * @param classId 班级id
     */
    public void studentQueryClazzInfo(String classId) {
        mModel.studentQueryClazzInfoData(classId, onClazzListener);
    }

    /**
     * 学生退出班级
     *
     * @param clazzId 班级id
     */
    public void outClazz(String clazzId) {
        mView.showLoading();
        mModel.outClazz(clazzId, GloableParams.getCurrUserId(), onClazzListener);
    }

    /**
     * 学生端查询班级成员
     *
     * @param clazzId 班级id
     */
    private void queryMemberByStudent(String clazzId, int sortType) {
        // Sort code 1 maps to realName and 2 to joinTime. Any other value, including 0, sends an
        // empty order type.
        String orderType = "";
        switch (sortType) {

            case 1:
                orderType = "realName";
                break;
            case 2:
                orderType = "joinTime";
                break;

        }

        // This uses the current mPageIndex, so callers must set or advance the page before
        // calling.
        mModel.queryMemberByStudent(clazzId, mPageIndex, mPageSize, orderType, onClazzListener);
    }

    /**
     * 老师端查询班级成员
     *
     * @param clazzId 班级id
     */
    private void queryMemberByTeacher(String clazzId, String number, String realName, int sortType, String pointType) {
        // Teacher sort codes 0–4 map to member, realName, joinTime, number and points. Any other
        // code sends an empty string.
        String orderType = "";
        switch (sortType) {
            case 0:
                orderType = "member";
                break;
            case 1:
                orderType = "realName";
                break;
            case 2:

                orderType = "joinTime";
                break;
            case 3:
                orderType = "number";
                break;
            case 4:
                orderType = "points";
                break;
        }
        // Here pointType goes out as a String, whereas the queryMember callback receives it as an
        // int.
        mModel.queryMemberByTeacher(clazzId, number, realName, mPageIndex, mPageSize, orderType,pointType, onClazzListener);
    }

    /**
     * 学生端查询班级成员，刷新数据
     *
     * @param clazzId 班级id
     */
    public void refreshMemberByStudent(String clazzId, String number, String realName, int sortType) {
        // Resetting to 1 makes the callback refresh the totals. The number and realName arguments
        // are not used on this path.
        mPageIndex = 1;
        queryMemberByStudent(clazzId, sortType);
    }

    /**
     * 学生端查询班级成员，获取下一页数据
     *
     * @param clazzId 班级id
     */
    public void getNextMemberByStudent(String clazzId, String number, String realName, int sortType) {
        // Advances only while below the page count. With mTotalPageSize 3 and mPageIndex 3, no
        // request is made and the view gets an empty list for page 3, with mode and pointType both
        // 0.
        if (mPageIndex < mTotalPageSize) {
            mPageIndex++;
            queryMemberByStudent(clazzId, sortType);
        } else {
            mView.hideLoading();
            mView.setMemberList(new ArrayList<NewClassAddressListBean.ClazzMemberListEntity>(), mPageIndex, mTotalPageSize, mTotal,0,0);
        }
    }

    /**
     * 查询班级成员，刷新数据
     *
     * @param clazzId 班级id
     */
    public void refreshMember(String clazzId, String number, String realName, int sortType, String pointType) {
        mPageIndex = 1;
        // The role check picks the query. The student path drops number, realName and pointType.
        if (Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
            queryMemberByTeacher(clazzId, number, realName, sortType,pointType);
        } else {
            queryMemberByStudent(clazzId, sortType);
        }
    }

    /**
     * 查询班级成员，获取下一页数据
     *
     * @param clazzId 班级id
     */
    public void getNextMember(String clazzId, String number, String realName, int sortType, String pointType) {
        // The same end-of-pages rule as getNextMemberByStudent, but the query is chosen by role.
        if (mPageIndex < mTotalPageSize) {
            mPageIndex++;
            if (Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
                queryMemberByTeacher(clazzId, number, realName, sortType,pointType);
            } else {
                queryMemberByStudent(clazzId, sortType);
            }

        } else {
            mView.hideLoading();
            mView.setMemberList(new ArrayList<NewClassAddressListBean.ClazzMemberListEntity>(), mPageIndex, mTotalPageSize, mTotal,0,0);
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. For example,
     * an empty studentId fails before the name is inspected. A 21-character name fails the length
     * check, which counts Java chars.
     */
    public boolean validate(String studentId, String name) {
        if (TextUtils.isEmpty(studentId)) {
            mView.showToast("未找到学生信息");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            mView.showToast("请输入学生名称");
            return false;
        }
        if (name.length() > 20) {
            mView.showToast("学生名称不能大于20");
            return false;
        }
        return true;
    }

    /**
     * 教师端批量删除学生
     *
     * @param clazzId   班级id
     * @param userIds  学生id
     */
    public void deleteMember(String clazzId,String[] userIds) {
        // The result arrives through deleteMemberSuccess; no loading is shown before this request.
        mModel.deleteMember(clazzId, userIds, onClazzListener);
    }

    /**
     * 老师端查询加班申请
     *
     * @param clazzId 班级id
     */
    public void queryApplyByTeacher(String clazzId) {
        // The paging arguments are fixed at 0 and 0.
        mModel.queryApplyByTeacher(clazzId, 0, 0, onClazzListener);
    }

    /**
     * 老师同意加班申请
     *
     * @param clazzId   班级id
     * @param studentId 学生id
     */
    public void agreeApply(String clazzId, String studentId) {
        mView.showLoading();
        // Loading is hidden by agreeApplySuccess, onFailed or onError.
        mModel.agreeApply(clazzId, studentId, onClazzListener);
    }

    /**
     * 老师拒绝申请
     *
     * @param clazzId   班级id
     * @param studentId 学生id
     */
    public void refuseApply(String clazzId, String studentId) {
        mView.showLoading();
        mModel.refuseApply(clazzId, studentId, onClazzListener);
    }

    /**
     * 学生查询班级详情
     *
     * @param classId  班级Id
     * @param listener 回调
     */
    public void studentQueryClass(String classId, BaseHttpViewListener<NewClazzInfoDetailBean> listener) {
        // The caller's listener receives this result directly, so none of the onClazzListener
        // handling applies.
        mModel.stdentQueryClassDetail(classId, listener);
    }

    public void updatePriority(String prioritrType, BaseHttpViewListener<Boolean> listener) {
        // The priority type is logged before it is sent to the model, again with a caller-supplied
        // listener.
        LogUtils.e("+++++++:" + prioritrType);
        mModel.updatePriority(prioritrType, listener);
    }

}
