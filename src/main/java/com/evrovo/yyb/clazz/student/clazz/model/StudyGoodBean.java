/*
 * Parcelable record for one study page entry: user id, a raw dateJson string, title, and example
 * image and video URLs. The image and video setters pass values through Common.getOssUrl, so the
 * stored and returned values are the resolved form. getDateJson parses the raw string into the
 * nested DateJsonBean on every call. The order in writeToParcel must match both readFromParcel and
 * the Parcel constructor, and the same holds inside DateJsonBean.
 */
package com.evrovo.yyb.clazz.student.clazz.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;

public class StudyGoodBean implements Parcelable {

    private String userId;
    /**
     * Kept as the raw JSON string and parsed only when getDateJson is called, so it is written to
     * the parcel unchanged.
     */
    private String dateJson;
    private String title;
    private String exampleImg;
    private String exampleVideo;


    //分卡打点数据
    public StudyGoodBean.DateJsonBean getDateJson(){
        // A new object is parsed on every call, so changes to the result are not stored back. A
        // null or empty string gives a DateJsonBean whose fields are all null.
        DateJsonBean dateJsonBean = new DateJsonBean();
        if(!TextUtils.isEmpty(this.dateJson)) {
            dateJsonBean = JSON.parseObject(this.dateJson,DateJsonBean.class);
        }
        return dateJsonBean;
    }


    public void setExampleImg(String exampleImg) {
        // Stores the resolved URL. Parceling writes that resolved value and the constructor reads
        // it back directly, so the resolution is not applied twice.
        this.exampleImg = Common.getOssUrl(exampleImg);
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = Common.getOssUrl(exampleVideo);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is userId, dateJson, title, exampleImg, exampleVideo. readFromParcel and the
        // Parcel constructor read in the same order, so all three must change together.
        dest.writeString(this.userId);
        dest.writeString(this.dateJson);
        dest.writeString(this.title);
        dest.writeString(this.exampleImg);
        dest.writeString(this.exampleVideo);
    }

    /**
     * Overwrites this object's fields in place, reading in the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.dateJson = source.readString();
        this.title = source.readString();
        this.exampleImg = source.readString();
        this.exampleVideo = source.readString();
    }

    public StudyGoodBean() {
    }

    protected StudyGoodBean(Parcel in) {
        this.userId = in.readString();
        this.dateJson = in.readString();
        this.title = in.readString();
        this.exampleImg = in.readString();
        this.exampleVideo = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<StudyGoodBean> CREATOR = new Creator<StudyGoodBean>() {
        @Override
        public StudyGoodBean createFromParcel(Parcel source) {
            return new StudyGoodBean(source);
        }

        @Override
        public StudyGoodBean[] newArray(int size) {
            return new StudyGoodBean[size];
        }
    };

    public String getExampleImg() {
        return exampleImg;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setDateJson(String dateJson) {
        this.dateJson = dateJson;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Per-card counts parsed from dateJson: study duration, VIP duration and hear count, all kept
     * as strings.
     */
    public static class DateJsonBean implements Parcelable {

        private String studyDuration;
        private String vipDuration;
        private String hearNum;

        public String getHearNum() {
            return hearNum;
        }

        public void setHearNum(String hearNum) {
            this.hearNum = hearNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }
        public DateJsonBean() {
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes vipDuration before studyDuration, unlike the field declaration order.
            // readFromParcel and the constructor follow this same order, so the three must change
            // together.
            dest.writeString(this.vipDuration);
            dest.writeString(this.studyDuration);
            dest.writeString(this.hearNum);
        }

        public void readFromParcel(Parcel source) {
            this.vipDuration = source.readString();
            this.studyDuration = source.readString();
            this.hearNum = source.readString();
        }

        protected DateJsonBean(Parcel in) {
            this.vipDuration = in.readString();
            this.studyDuration = in.readString();
            this.hearNum = in.readString();
        }

        /**
         * Rebuilds instances through the protected Parcel constructor.
         */
        public static final Creator<DateJsonBean> CREATOR = new Creator<DateJsonBean>() {
            @Override
            public DateJsonBean createFromParcel(Parcel source) {
                return new DateJsonBean(source);
            }

            @Override
            public DateJsonBean[] newArray(int size) {
                return new DateJsonBean[size];
            }
        };

        public String getStudyDuration() {
            return studyDuration;
        }

        public String getVipDuration() {
            return vipDuration;
        }

        public void setStudyDuration(String studyDuration) {
            this.studyDuration = studyDuration;
        }

        public void setVipDuration(String vipDuration) {
            this.vipDuration = vipDuration;
        }
    }
}
