/*
 * Wraps a list of AiTSentenceAnalysisInfo entries behind a getter and setter; unlike those
 * entries, this holder does not implement Parcelable.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import java.util.List;

/**
 * @Description: 句式信息
 */
public class AiTSentencePatternInfo {

    private List<AiTSentenceAnalysisInfo> mAnalysisInfoList;

    public List<AiTSentenceAnalysisInfo> getAnalysisInfoList() {
        return mAnalysisInfoList;
    }

    public void setAnalysisInfoList(List<AiTSentenceAnalysisInfo> analysisInfoList) {
        this.mAnalysisInfoList = analysisInfoList;
    }
}
