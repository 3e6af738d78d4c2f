/*
 * Builds the addresses of the server's static help pages by appending a fixed page path to the
 * service address read from GloableParams. The address is read on each call, so a changed base
 * address takes effect at once. Several teacher and student getters return the same string.
 */
package com.evrovo.yyb.framework.model;

import com.evrovo.framework.base.GloableParams;

/**
 * All members are static, so AppModel extends this class but inherits no state from it.
 */
public class RequestModel {

    /**
     * 获取老师常见问题页面地址
     */
    public static String getTchProblemsUrl() {
        // No separator is inserted, so the service address must lack a trailing slash; a base
        // ending in '/' would yield '//problems.html'.
        return GloableParams.getBaseConstants().getServiceAddress() + "/problems.html";
    }

    /**
     * 获取学生常见问题页面地址
     */
    public static String getStuProblemsUrl() {
        // Returns the same page as the teacher version, so both roles see one problems page; to
        // give them separate pages, change only this path.
        return GloableParams.getBaseConstants().getServiceAddress() + "/problems.html";
    }

    /**
     * 获取老师用户协议说明地址
     */
    public static String getTchUserDesc() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/userDesc.html";
    }

    /**
     * 获取学生用户协议说明地址
     */
    public static String getStuUserDesc() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/userDesc.html";
    }

    /**
     * 获取老师免责说明
     */
    public static String getTchDisclaimerDescUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/disclaimerDesc.html";
    }

    /**
     * 获取学生免责说明
     */
    public static String getStuDisclaimerDescUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/disclaimerDesc.html";
    }

    /**
     * 获取支付说明地址
     */
    public static String getPayDescUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/payDesc.html";
    }

    /**
     * 获取老师使用说明
     */
    public static String getTchUseDescUrl() {
        // The teacher getter also points at useDesc_stu.html, so both use-description getters
        // return identical addresses.
        return GloableParams.getBaseConstants().getServiceAddress() + "/useDesc_stu.html";
    }


    /**
     * 获取学生使用说明
     */
    public static String getStuUseDescUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/useDesc_stu.html";
    }

    public static String getFriendlyLinkUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/friendlyLink.html";
    }

    public static String getPointRuleUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/pointRule.html";
    }

    public static String getTeacherPointRuleUrl() {
        // Unlike the use and problem pages, point rules have a separate teacher page.
        return GloableParams.getBaseConstants().getServiceAddress() + "/pointRule_teacher.html";
    }

    public static String getOperationProcessUrl() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/ad/8b7b1cb4ea8440179f9340b1b40a5db2.html";
    }

    public static String getAccumulateSign() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/accumulateSign.html";
    }

    public static String getContinuitySign() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/continuitySign.html";
    }

    //创建作业说明
    public static String getCreateHomework() {
        // Homework pages sit two folders deeper, under /html/kfzx, rather than at the service
        // root.
        return GloableParams.getBaseConstants().getServiceAddress() + "/html/kfzx/workServeT.html";
    }

    //做作业说明
    public static String getDoHomework() {
        return GloableParams.getBaseConstants().getServiceAddress() + "/html/kfzx/workServeS.html";
    }
}
