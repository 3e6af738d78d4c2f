/*
 * Holds up to four short-video results in one object: a video list, a topic, a single video and a
 * list of strings. Each setter returns this, so calls can be chained, as in new
 * ShortVideoBean().setTopicInfo(topic).setShortVideoInfoList(list).
 */
package com.evrovo.yyb.clazz.student.shortvideo.model.bean;

import java.util.List;

/**
 * 短视频列表
 */
public class ShortVideoBean {


    private List<ShortVideoInfo> mShortVideoInfoList;
    private ShortVideoTopicInfo mTopicInfo;
    private ShortVideoInfo mShortVideoInfo;
    private List<String> mResultList;

    public List<String> getResultList() {
        return mResultList;
    }

    public ShortVideoInfo getShortVideoInfo() {
        return mShortVideoInfo;
    }

    public List<ShortVideoInfo> getShortVideoInfoList() {
        return mShortVideoInfoList;
    }

    public ShortVideoTopicInfo getTopicInfo() {
        return mTopicInfo;
    }

    /**
     * Returns the same instance, so every chained setter changes one shared object.
     */
    public ShortVideoBean setResultList(List<String> resultList) {
        mResultList = resultList;
        return this;
    }

    public ShortVideoBean setShortVideoInfo(ShortVideoInfo shortVideoInfo) {
        mShortVideoInfo = shortVideoInfo;
        return this;
    }

    public ShortVideoBean setShortVideoInfoList(List<ShortVideoInfo> shortVideoInfoList) {
        mShortVideoInfoList = shortVideoInfoList;
        return this;
    }

    public ShortVideoBean setTopicInfo(ShortVideoTopicInfo topicInfo) {
        mTopicInfo = topicInfo;
        return this;
    }
}
