/*
 * Defines the screen callbacks through which ClazzPresenter delivers class, member and application
 * results. The presenter calls hideLoading before most of them. Paged member callbacks carry the
 * page index, page count and total, so the view can tell whether more pages exist. An empty member
 * list with the final page index signals that no further pages exist.
 */
package com.evrovo.yyb.clazz.model;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;

import java.util.List;

/**
 * List callbacks receive an empty list instead of null when the response object is null.
 * setApplyList always receives 0 for its paging values.
 */
public interface IClazzView extends BaseView {

    /**
     * 获取班级成员
     *
     * @param infoList       成员信息
     * @param totalPageSize 总页数
     */
    void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> infoList, int page, int totalPageSize, int total, int mode,int pointType);

    /**
     * 删除班级成员
     */
    void deleteMemberSuccess();

    /**
     * 修改成员名称成功
     */
    void setupdateStudentNameSuccess();

    /**
     * 获取班级成员（学生端）
     */
    void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> infoList, int mPageIndex, int mTotalPageSize, int total);

    /**
     * 获得班级列表
     */
    void setMyClazzList(List<ClazzInfoBean> list, String classId);

    /**
     * 取消申请成功
     */
    void cancelApplySuccess();

    /**
     * 查询班级成功
     */
    void studentQueryClazzInfo(ClazzInfoBean clazzInfoBean);

    /**
     * 退出成功
     */
    void outClazzSuccess();

    /**
     * 查询申请状态成功
     */
    void getApplyStatusByStudent(ApplyStateBean applyStateBean, ClazzInfoBean clazzInfoBean);

    /**
     * 获取申请列表
     *
     * @param list 申请列表
     */
    void setApplyList(List<ApplyStudentBean> list, int totalPageSize, int total);

    /**
     * 同意加班申请
     */
    void agreeApplySuccess();

    /**
     * 拒绝加班申请
     */
    void refuseApplySuccess();

    /**
     * 发生异常
     *
     * @param httpErrorItem 网络请求返回的错误Bean
     */
    void setClazzError(HttpErrorItem httpErrorItem);
}
