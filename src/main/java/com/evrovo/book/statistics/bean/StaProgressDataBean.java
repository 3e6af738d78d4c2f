/*
 * Bundles a list of question items, a submitted progress record and a review mark into one
 * Parcelable, so they travel together between Android components. The outer bean and the nested
 * MarkBean each write their fields in a fixed order and read them back in that same order. The
 * mark is a flat set of five strings.
 */
package com.evrovo.book.statistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class StaProgressDataBean implements Parcelable {
    /**
     * Written with writeTypedList, so a null list reads back as null rather than as an empty list.
     */
    private List<QuestionItem> question;

    private StatisticsTestSubmitItem progress;

    private MarkBean markObj;


    public StaProgressDataBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: question list, then progress, then mark.
     * Each nested object uses its own class's loader to find its CREATOR.
     */
    protected StaProgressDataBean(Parcel in) {
        question = in.createTypedArrayList(QuestionItem.CREATOR);
        progress = in.readParcelable(StatisticsTestSubmitItem.class.getClassLoader());
        markObj = in.readParcelable(MarkBean.class.getClassLoader());
    }

    public static final Creator<StaProgressDataBean> CREATOR = new Creator<StaProgressDataBean>() {
        @Override
        public StaProgressDataBean createFromParcel(Parcel in) {
            return new StaProgressDataBean(in);
        }

        @Override
        public StaProgressDataBean[] newArray(int size) {
            return new StaProgressDataBean[size];
        }
    };

    public MarkBean getMarkObj() {
        return markObj;
    }

    public StatisticsTestSubmitItem getProgress() {
        return progress;
    }

    public List<QuestionItem> getQuestion() {
        return question;
    }

    public void setMarkObj(MarkBean markObj) {
        this.markObj = markObj;
    }

    public void setProgress(StatisticsTestSubmitItem progress) {
        this.progress = progress;
    }

    public void setQuestion(List<QuestionItem> question) {
        this.question = question;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order without changing the Parcel constructor would make every field after the
     * change read the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(question);
        // writeParcelable records the object's class, so a null progress or mark is written as
        // null and read back as null.
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(markObj, flags);
    }

    /**
     * 点评
     */
    public static class MarkBean implements Parcelable {

        private String audios;

        private String pics;

        private String leaveMessage;
        private String markPoint;

        private String upMark;

        public MarkBean() {

        }

        /**
         * The five strings go out in the order audios, pics, leaveMessage, markPoint, upMark,
         * which both readers below repeat.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(audios);
            dest.writeString(pics);
            dest.writeString(leaveMessage);
            dest.writeString(markPoint);
            dest.writeString(upMark);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Refills an existing instance with the same five-string sequence the protected
         * constructor reads. It must be called with the parcel positioned at the start of a
         * MarkBean's data.
         */
        public void readFromParcel(Parcel s) {
            audios = s.readString();
            pics = s.readString();
            leaveMessage = s.readString();
            markPoint = s.readString();
            upMark = s.readString();
        }

        protected MarkBean(Parcel in) {
            audios = in.readString();
            pics = in.readString();
            leaveMessage = in.readString();
            markPoint = in.readString();
            upMark = in.readString();
        }

        /**
         * Used by readParcelable in the outer bean to rebuild the mark.
         */
        public static final Creator<MarkBean> CREATOR = new Creator<MarkBean>() {
            @Override
            public MarkBean createFromParcel(Parcel in) {
                return new MarkBean(in);
            }

            @Override
            public MarkBean[] newArray(int size) {
                return new MarkBean[size];
            }
        };

        public String getAudios() {
            return audios;
        }

        public String getLeaveMessage() {
            return leaveMessage;
        }

        public String getMarkPoint() {
            return markPoint;
        }

        public String getPics() {
            return pics;
        }

        public String getUpMark() {
            return upMark;
        }

        public void setAudios(String audios) {
            this.audios = audios;
        }

        public void setLeaveMessage(String leaveMessage) {
            this.leaveMessage = leaveMessage;
        }

        public void setMarkPoint(String markPoint) {
            this.markPoint = markPoint;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public void setUpMark(String upMark) {
            this.upMark = upMark;
        }
    }

}
