/*
 * A plain mutable holder with getters and setters and no Parcelable support; every String field
 * and detailList stay null, and finishTime stays 0, until the matching setter runs.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import com.evrovo.book.datalist.model.bean.DetailListBean;
import java.util.List;

/**
 * 单元整体作业发布时一个作业的内容 (作为 contentJson 提交)
 */
public class UnitWholeSubmitBean {

    private String id;
    private String resourceName;
    private String topicName;
    private String content;
    private String leaveMessage;
    private String startTime;
    private String endTime;
    /**
     * finishTime is an int, unlike the String startTime and endTime, so it reads 0 rather than
     * null when never set.
     */
    private int finishTime;
    /**
     * detailList has no default, so getDetailList returns null until setDetailList is called; the
     * setter stores the passed list itself, so later changes to that list show through this bean.
     */
    private List<DetailListBean> detailList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }
}
