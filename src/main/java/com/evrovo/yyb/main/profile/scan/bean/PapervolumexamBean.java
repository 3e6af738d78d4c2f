/*
 * Carries an exam name and three URLs through Parcel. The mp3 URL setter stores the result of
 * Common.getOssUrl rather than its argument, while both parcel paths copy all four strings
 * unchanged in one fixed order.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PapervolumexamBean implements Parcelable {

    private String examName;
    private String mp3Url;
    private String pdUrl;
    private String referenceUrl;

    public PapervolumexamBean() {
    }



    public String getExamName() {
        return examName;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getPdUrl() {
        return pdUrl;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * Only this setter converts its input. The parcel constructor and readFromParcel assign the
     * stored value directly, so a URL that was already converted is not passed through getOssUrl a
     * second time.
     */
    public void setMp3Url(String mp3Url) {
        this.mp3Url = Common.getOssUrl(mp3Url);
    }

    public void setPdUrl(String pdUrl) {
        this.pdUrl = pdUrl;
    }

    public void setReferenceUrl(String referenceUrl) {
        this.referenceUrl = referenceUrl;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order examName, mp3Url, pdUrl, referenceUrl must match the protected constructor and
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.examName);
        dest.writeString(this.mp3Url);
        dest.writeString(this.pdUrl);
        dest.writeString(this.referenceUrl);
    }

    public void readFromParcel(Parcel dest) {
        this.examName = dest.readString();
        this.mp3Url = dest.readString();
        this.pdUrl = dest.readString();
        this.referenceUrl = dest.readString();
    }

    public static final Creator<PapervolumexamBean> CREATOR = new Creator<PapervolumexamBean>() {
        @Override
        public PapervolumexamBean createFromParcel(Parcel source) {
            return new PapervolumexamBean(source);
        }

        @Override
        public PapervolumexamBean[] newArray(int size) {
            return new PapervolumexamBean[size];
        }
    };

    protected PapervolumexamBean(Parcel in) {
        this.examName = in.readString();
        this.mp3Url = in.readString();
        this.pdUrl = in.readString();
        this.referenceUrl = in.readString();
    }


}
