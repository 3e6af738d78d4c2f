/*
 * Holds the sign record list the presenter passes to the home screen. The setter returns the bean
 * so calls can be chained.
 */
package com.evrovo.yyb.math.aistudy.model.bean;

import java.util.List;

public class AiStudyViewBean {

    private List<AiStudySignRecordInfo> mSignRecordInfoList; // 签到信息

    public List<AiStudySignRecordInfo> getSignRecordInfoList() {
        return mSignRecordInfoList;
    }

    public AiStudyViewBean setSignRecordInfoList(List<AiStudySignRecordInfo> signRecordInfoList) {
        this.mSignRecordInfoList = signRecordInfoList;
        return this;
    }
}
