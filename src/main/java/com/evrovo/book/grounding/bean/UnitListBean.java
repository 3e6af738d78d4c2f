/*
 * Parcelable model of a unit, holding the server fields (quantity, id, image, name, question list)
 * plus local download state: save path, status, progress, message and task id. The nested
 * QuestionListBean holds each question's audio file and rect info with its own download state.
 * Both types write their fields to a Parcel in a fixed order and read them back in that same order
 * in protected constructors. Their CREATOR objects rebuild instances, including the typed question
 * list.
 */
package com.evrovo.book.grounding.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnitListBean implements Parcelable{

    private int quantity;
    private String id;
    private String image;
    private String name;
    private List<QuestionListBean> questionList;
    /**
     * 本地拓展属性
     * 保存文件路径
     */
    private String mSaveFilePath = "";

    /**
     * 本地拓展属性
     * 下载状态
     */
    private int mDownLoadStatus;

    /**
     * 本地拓展属性
     * 下载进度
     */
    private int mDownLoadProgress;

    /**
     * 本地拓展属性
     * 异常提示
     */
    private String mMsg;

    /**
     * 本地拓展属性
     * 下载任务ID
     */
    private int mDownLoadId;


    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * Record for one question, with its own download fields. It is static, so it can be created
     * and parcelled without a unit.
     */
    public static class QuestionListBean implements Parcelable {

        private String updateDate;
        private String id;
        private String name;
        private String mp3File;
        private String rectInfo;

        /**
         * 本地拓展属性
         * 保存文件路径
         */
        private String mSaveFilePath = "";

        /**
         * 本地拓展属性
         * 下载状态
         */
        private byte mDownLoadStatus;

        /**
         * 本地拓展属性
         * 下载任务ID
         */
        private int mDownLoadId;

        /**
         * 本地拓展属性
         * 下载进度
         */
        private double downLoadProgress = 0;
        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMp3File() {
            return mp3File;
        }

        public void setMp3File(String mp3File) {
            this.mp3File = mp3File;
        }

        public String getRectInfo() {
            return rectInfo;
        }

        public String getSaveFilePath() {
            return mSaveFilePath;
        }

        public void setSaveFilePath(String saveFilePath) {
            this.mSaveFilePath = saveFilePath;
        }

        /**
         * Status is a byte and is written with writeByte, so values must fit in -128 to 127; the
         * unit-level status is an int.
         */
        public byte getDownLoadStatus() {
            return mDownLoadStatus;
        }

        public void setDownLoadStatus(byte downLoadStatus) {
            this.mDownLoadStatus = downLoadStatus;
        }

        public int getDownLoadId() {
            return mDownLoadId;
        }

        public void setDownLoadId(int downLoadId) {
            this.mDownLoadId = downLoadId;
        }

        /**
         * Progress here is a double, while the unit-level progress is an int; neither is clamped
         * to a range.
         */
        public double getDownLoadProgress() {
            return downLoadProgress;
        }

        public void setDownLoadProgress(double downLoadProgress) {
            this.downLoadProgress = downLoadProgress;
        }

        public void setRectInfo(String rectInfo) {
            this.rectInfo = rectInfo;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor below. A new field
         * has to go in at the same position in both, or every field after it reads the wrong data.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.updateDate);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.mp3File);
            dest.writeString(this.rectInfo);
            dest.writeString(this.mSaveFilePath);
            dest.writeByte(this.mDownLoadStatus);
            dest.writeInt(this.mDownLoadId);
            dest.writeDouble(this.downLoadProgress);
        }

        public QuestionListBean() {
        }

        /**
         * Used by CREATOR; reads fields in exactly the order writeToParcel wrote them.
         */
        protected QuestionListBean(Parcel in) {
            this.updateDate = in.readString();
            this.id = in.readString();
            this.name = in.readString();
            this.mp3File = in.readString();
            this.rectInfo = in.readString();
            this.mSaveFilePath = in.readString();
            this.mDownLoadStatus = in.readByte();
            this.mDownLoadId = in.readInt();
            this.downLoadProgress = in.readDouble();
        }

        /**
         * Parcelable requires this. UnitListBean's constructor also passes it to
         * createTypedArrayList to rebuild each question.
         */
        public static final Creator<QuestionListBean> CREATOR = new Creator<QuestionListBean>() {
            @Override
            public QuestionListBean createFromParcel(Parcel source) {
                return new QuestionListBean(source);
            }

            @Override
            public QuestionListBean[] newArray(int size) {
                return new QuestionListBean[size];
            }
        };
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.mSaveFilePath = saveFilePath;
    }

    public int getDownLoadStatus() {
        return mDownLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.mDownLoadStatus = downLoadStatus;
    }

    public int getDownLoadProgress() {
        return mDownLoadProgress;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setDownLoadProgress(int downLoadProgress) {
        this.mDownLoadProgress = downLoadProgress;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public int getDownLoadId() {
        return mDownLoadId;
    }

    public void setDownLoadId(int downLoadId) {
        this.mDownLoadId = downLoadId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes each question through its own writeToParcel. A null list is written as
     * a marker that createTypedArrayList reads back as null, so null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quantity);
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeTypedList(this.questionList);
        dest.writeString(this.mSaveFilePath);
        dest.writeInt(this.mDownLoadStatus);
        dest.writeInt(this.mDownLoadProgress);
        dest.writeString(this.mMsg);
        dest.writeInt(this.mDownLoadId);
    }

    /**
     * Fields keep their defaults: zeros, nulls, and the initialized save path.
     */
    public UnitListBean() {
    }

    /**
     * Mirrors writeToParcel field for field; changing the order in one place without the other
     * corrupts every later field.
     */
    protected UnitListBean(Parcel in) {
        this.quantity = in.readInt();
        this.id = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        // Rebuilds the list using QuestionListBean.CREATOR for each element, in the order the list
        // was written.
        this.questionList = in.createTypedArrayList(QuestionListBean.CREATOR);
        this.mSaveFilePath = in.readString();
        this.mDownLoadStatus = in.readInt();
        this.mDownLoadProgress = in.readInt();
        this.mMsg = in.readString();
        this.mDownLoadId = in.readInt();
    }

    public static final Creator<UnitListBean> CREATOR = new Creator<UnitListBean>() {
        @Override
        public UnitListBean createFromParcel(Parcel source) {
            return new UnitListBean(source);
        }

        @Override
        public UnitListBean[] newArray(int size) {
            return new UnitListBean[size];
        }
    };
}
