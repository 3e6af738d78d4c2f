/*
 * Carries the result of one class-page request to the view. Setters return this, so a result can
 * be built in one expression, such as new Clazz2ViewBean().setClazzInfoList(list), and every field
 * that is not set stays null.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.List;

/**
 * 班级页面的数据，每次请求只填其中一项
 */
public class Clazz2ViewBean {

    private List<ClazzInfoBean> clazzInfoList; // 加入的班级列表
    private ClazzInfoBean clazzInfo; // 班级信息
    private NewClazzInfoDetailBean clazzDetailInfo; // 班级详情
    /**
     * A Boolean object rather than a boolean, so null means not set; unboxing a null value into a
     * boolean throws NullPointerException.
     */
    private Boolean success; // 操作结果
    private List<ClazzMemberInfo> memberInfoList; // 班级成员列表
    private List<ClazzDynamicsInfo> dynamicsInfoList; // 动态列表
    private List<ClazzStudyExampleInfo> studyExampleInfoList; // 学习榜样列表
    /**
     * Items are StuHomeworkRecBean from the homework package, not a type of this package.
     */
    private List<StuHomeworkRecBean> recommendInfoList; // 推荐列表

    public List<ClazzInfoBean> getClazzInfoList() {
        return clazzInfoList;
    }

    /**
     * Stores the given list reference, so later changes to that list show here.
     */
    public Clazz2ViewBean setClazzInfoList(List<ClazzInfoBean> clazzInfoList) {
        this.clazzInfoList = clazzInfoList;
        return this;
    }

    public ClazzInfoBean getClazzInfo() {
        return clazzInfo;
    }

    public Clazz2ViewBean setClazzInfo(ClazzInfoBean clazzInfo) {
        this.clazzInfo = clazzInfo;
        return this;
    }

    public NewClazzInfoDetailBean getClazzDetailInfo() {
        return clazzDetailInfo;
    }

    public Clazz2ViewBean setClazzDetailInfo(NewClazzInfoDetailBean clazzDetailInfo) {
        this.clazzDetailInfo = clazzDetailInfo;
        return this;
    }

    /**
     * Returns the Boolean as stored, so the result can be null; Boolean.TRUE.equals(...) treats
     * null as false.
     */
    public Boolean isSuccess() {
        return success;
    }

    public Clazz2ViewBean setSuccess(Boolean success) {
        this.success = success;
        return this;
    }

    public List<ClazzMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public Clazz2ViewBean setMemberInfoList(List<ClazzMemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
        return this;
    }

    public List<ClazzDynamicsInfo> getDynamicsInfoList() {
        return dynamicsInfoList;
    }

    public Clazz2ViewBean setDynamicsInfoList(List<ClazzDynamicsInfo> dynamicsInfoList) {
        this.dynamicsInfoList = dynamicsInfoList;
        return this;
    }

    public List<ClazzStudyExampleInfo> getStudyExampleInfoList() {
        return studyExampleInfoList;
    }

    public Clazz2ViewBean setStudyExampleInfoList(List<ClazzStudyExampleInfo> studyExampleInfoList) {
        this.studyExampleInfoList = studyExampleInfoList;
        return this;
    }

    public List<StuHomeworkRecBean> getRecommendInfoList() {
        return recommendInfoList;
    }

    public Clazz2ViewBean setRecommendInfoList(List<StuHomeworkRecBean> recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
        return this;
    }
}
