/*
 * Describes one row of a report list and carries it across Android Parcels. A row holds layout
 * span, view type, list position, text and media strings, a nested SubmitPracticeInfoBean, and
 * several int values. Every setter except setType returns this, so a row can be built in one
 * chained expression. writeToParcel fixes the order of 16 fields, and both the protected Parcel
 * constructor and readFromParcel follow that order. readFromParcel refills an existing instance
 * instead of creating a new one.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述 : 人机对话列表子item
 */
public class MachineDialogueReportItem implements Parcelable {
    /**
     * Stored as given; no code here restricts the value.
     */
    private int spanSize;//2或者4
    /**
     * Any int is accepted and parceled as is.
     */
    private int itemViewType;//item 类型
    private int pos;//在大list中的位置
    private String title;
    private String subTitle;
    private String titleId;//人机对话情景题的id
    private String playUrl;
    /**
     * These four are parceled in the order details, questionVoice, image, titleImageUp. The write
     * order, not the declaration order, is what the readers depend on.
     */
    private String details, questionVoice, image, titleImageUp;
    /**
     * Written with writeParcelable, which records the class name, and read back using that class's
     * class loader. A null value round-trips as null.
     */
    private SubmitPracticeInfoBean submitPracticeInfoBean;//保存题目ID和视频服务器地址
    /**
     * setType returns void, unlike the other setters, so it cannot sit inside a chain and must be
     * a separate statement.
     */
    private int type;
    private int tfRate, time, playTime;

    public MachineDialogueReportItem() {
    }

    public String getDetails() {
        return details;
    }

    public String getImage() {
        return image;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPos() {
        return pos;
    }

    public String getQuestionVoice() {
        return questionVoice;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public SubmitPracticeInfoBean getSubmitPracticeInfoBean() {
        return submitPracticeInfoBean;
    }

    public int getTfRate() {
        return tfRate;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleImageUp() {
        return titleImageUp;
    }

    public int getType() {
        return type;
    }

    /**
     * For example, new MachineDialogueReportItem().setPos(3).setSpanSize(4) returns the same
     * object with pos 3 and spanSize 4.
     */
    public MachineDialogueReportItem setDetails(String details) {
        this.details = details;
        return this;
    }

    public MachineDialogueReportItem setImage(String image) {
        this.image = image;
        return this;
    }

    public MachineDialogueReportItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MachineDialogueReportItem setPlayTime(int playTime) {
        this.playTime = playTime;
        return this;
    }

    public MachineDialogueReportItem setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public MachineDialogueReportItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public MachineDialogueReportItem setQuestionVoice(String questionVoice) {
        this.questionVoice = questionVoice;
        return this;
    }

    public MachineDialogueReportItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public MachineDialogueReportItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public MachineDialogueReportItem setSubmitPracticeInfoBean(SubmitPracticeInfoBean submitPracticeInfoBean) {
        this.submitPracticeInfoBean = submitPracticeInfoBean;
        return this;
    }

    public MachineDialogueReportItem setTfRate(int tfRate) {
        this.tfRate = tfRate;
        return this;
    }

    public MachineDialogueReportItem setTime(int time) {
        this.time = time;
        return this;
    }

    public MachineDialogueReportItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public MachineDialogueReportItem setTitleId(String titleId) {
        this.titleId = titleId;
        return this;
    }

    public MachineDialogueReportItem setTitleImageUp(String titleImageUp) {
        this.titleImageUp = titleImageUp;
        return this;
    }

    /**
     * Returns nothing, so it ends any setter chain.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be made in three places: here, in readFromParcel, and in
        // the Parcel constructor.
        dest.writeInt(this.spanSize);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.pos);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.titleId);
        dest.writeString(this.playUrl);
        dest.writeString(this.details);
        dest.writeString(this.questionVoice);
        dest.writeString(this.image);
        dest.writeString(this.titleImageUp);
        // Passes the incoming flags on to the nested object's writeToParcel.
        dest.writeParcelable(this.submitPracticeInfoBean, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.tfRate);
        dest.writeInt(this.time);
        dest.writeInt(this.playTime);
    }

    /**
     * Overwrites all 16 fields of this instance. The parcel must be positioned at the start of a
     * record written by writeToParcel, because reads are strictly sequential.
     */
    public void readFromParcel(Parcel source) {
        this.spanSize = source.readInt();
        this.itemViewType = source.readInt();
        this.pos = source.readInt();
        this.title = source.readString();
        this.subTitle = source.readString();
        this.titleId = source.readString();
        this.playUrl = source.readString();
        this.details = source.readString();
        this.questionVoice = source.readString();
        this.image = source.readString();
        this.titleImageUp = source.readString();
        // Uses SubmitPracticeInfoBean's class loader so the nested object can be found by the
        // class name recorded on write.
        this.submitPracticeInfoBean = source.readParcelable(SubmitPracticeInfoBean.class.getClassLoader());
        this.type = source.readInt();
        this.tfRate = source.readInt();
        this.time = source.readInt();
        this.playTime = source.readInt();
    }

    /**
     * Same read sequence as readFromParcel, but builds a new instance. Called by CREATOR.
     */
    protected MachineDialogueReportItem(Parcel in) {
        this.spanSize = in.readInt();
        this.itemViewType = in.readInt();
        this.pos = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.titleId = in.readString();
        this.playUrl = in.readString();
        this.details = in.readString();
        this.questionVoice = in.readString();
        this.image = in.readString();
        this.titleImageUp = in.readString();
        this.submitPracticeInfoBean = in.readParcelable(SubmitPracticeInfoBean.class.getClassLoader());
        this.type = in.readInt();
        this.tfRate = in.readInt();
        this.time = in.readInt();
        this.playTime = in.readInt();
    }

    /**
     * Android Parcelable requires this public static field. newArray(2) returns an array with two
     * null slots.
     */
    public static final Parcelable.Creator<MachineDialogueReportItem> CREATOR = new Parcelable.Creator<MachineDialogueReportItem>() {
        @Override
        public MachineDialogueReportItem createFromParcel(Parcel source) {
            return new MachineDialogueReportItem(source);
        }

        @Override
        public MachineDialogueReportItem[] newArray(int size) {
            return new MachineDialogueReportItem[size];
        }
    };
}
