/*
 * Holds the data for one homework row that SetEndTimeAdapter binds: title, estimated minutes,
 * topic, textbook content, start and end Calendars, and a flag that replaces the start date with
 * publish-now text.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.bean;

import com.evrovo.book.datalist.model.bean.DetailListBean;

import java.util.Calendar;
import java.util.List;

public class SetEndTimeBean {
    private String message;
    private String id;
    //题目
    private String title;
    //预计用时
    private int costTime;
    private String topicName;
    //教材内容
    private String content;
    //开始时间
    private Calendar startData;
    //结束时间
    private Calendar endData;
    private List<DetailListBean> detailList;
    private String tips;
    /**
     * When true, the adapter shows the publish-now text for the start time even if startData is
     * set. It only takes effect while startData is non-null.
     */
    private boolean isShowStart;

    public String getContent() {
        return content;
    }

    public int getCostTime() {
        return costTime;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public Calendar getEndData() {
        return endData;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Calendar getStartData() {
        return startData;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean isShowStart() {
        return isShowStart;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public void setEndData(Calendar endData) {
        this.endData = endData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowStart(boolean showStart) {
        isShowStart = showStart;
    }

    public void setStartData(Calendar startData) {
        this.startData = startData;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
