package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.List;

/**
 * What Clazz2Presenter hands its views in onSuccess: one of the results below, set with the chained
 * setters (the tag passed beside it says which).
 */
public class Clazz2ViewBean {

    private List<ClazzInfoBean> clazzInfoList; //加入的班级
    private ClazzInfoBean clazzInfo; //班级信息
    private NewClazzInfoDetailBean clazzDetailInfo; //班级详情
    private List<ClazzMemberInfo> memberInfoList; //班级成员
    private List<ClazzDynamicsInfo> dynamicsInfoList; //班级动态
    private List<ClazzStudyExampleInfo> studyExampleInfoList; //学习之星
    private List<StuHomeworkRecBean> recommendInfoList; //推荐
    private Boolean success; //操作结果

    public List<ClazzInfoBean> getClazzInfoList() {
        return clazzInfoList;
    }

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

    public Boolean isSuccess() {
        return success;
    }

    public Clazz2ViewBean setSuccess(Boolean success) {
        this.success = success;
        return this;
    }
}
