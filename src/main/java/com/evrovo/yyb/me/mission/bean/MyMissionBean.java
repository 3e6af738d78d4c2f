/*
 * Holds one entry of the "my missions" list: a view-type number, the task detail it shows and a
 * time string. Each setter returns this so calls can be chained, for example new
 * MyMissionBean().setItemViewType(1).setMissionTime(t).
 */
package com.evrovo.yyb.me.mission.bean;

/**
 *  我的任务里的数据
 */

public class MyMissionBean {

    /**
     * Stays 0 until setItemViewType is called, so an unset entry reads as view type 0.
     */
    private int itemViewType;
    private UserTaskDetailBean detailBean;
    private String missionTime;

    public UserTaskDetailBean getDetailBean() {
        return detailBean;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getMissionTime() {
        return missionTime;
    }

    public MyMissionBean setDetailBean(UserTaskDetailBean detailBean) {
        this.detailBean = detailBean;
        return this;
    }

    public MyMissionBean setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MyMissionBean setMissionTime(String missionTime) {
        this.missionTime = missionTime;
        return this;
    }
}
