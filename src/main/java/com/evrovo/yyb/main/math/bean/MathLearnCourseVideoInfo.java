/*
 * Carries one math course video entry (title, exercise name, video address, a video time value and
 * its option list) between Android components as a Parcelable. Instances are filled through the
 * setters or rebuilt from a Parcel by CREATOR, which calls the protected Parcel constructor.
 * writeToParcel and that constructor must handle the five fields in the same order and with the
 * same types, because a Parcel stores values by position and not by name.
 */
package com.evrovo.yyb.main.math.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.book.MathVideoBean;

import java.util.List;

public class MathLearnCourseVideoInfo implements Parcelable{

    private String mTitle;

    private String mExerciseName;

    private String mVideoUrl;

    private int mVideoTime;

    private List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> mOptionList;

    public MathLearnCourseVideoInfo(){
    }

    /**
     * Android calls this to rebuild instances from a Parcel, and it hands the Parcel straight to
     * the protected constructor.
     */
    public static final Creator<MathLearnCourseVideoInfo> CREATOR = new Creator<MathLearnCourseVideoInfo>() {
        @Override
        public MathLearnCourseVideoInfo createFromParcel(Parcel source) {
            return new MathLearnCourseVideoInfo(source);
        }

        @Override
        public MathLearnCourseVideoInfo[] newArray(int size) {
            return new MathLearnCourseVideoInfo[size];
        }
    };

    /**
     * {@link Parcelable#describeContents()}
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is three strings, then the int, then the typed list, and it must stay
        // identical to the read order in the constructor.
        dest.writeString(this.mTitle);
        dest.writeString(this.mExerciseName);
        dest.writeString(this.mVideoUrl);
        dest.writeInt(this.mVideoTime);
        // writeTypedList writes an element count (-1 for a null list), then each element through
        // its own writeToParcel, so a null list is read back as null.
        dest.writeTypedList(this.mOptionList);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; if either side is reordered,
     * every value after that point lands in the wrong field.
     */
    protected MathLearnCourseVideoInfo(Parcel in) {
        this.mTitle = in.readString();
        this.mExerciseName = in.readString();
        this.mVideoUrl = in.readString();
        this.mVideoTime = in.readInt();
        this.mOptionList = in.createTypedArrayList(MathVideoBean.ResultVoListBean.InfoVoList.OptionList.CREATOR);
    }

    public String getExerciseName() {
        return mExerciseName;
    }

    public void setExerciseName(String mExerciseName) {
        this.mExerciseName = mExerciseName;
    }

    public List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> getOptionList() {
        return mOptionList;
    }

    public void setOptionList(List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> mOptionList) {
        this.mOptionList = mOptionList;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getVideoTime() {
        return mVideoTime;
    }

    public void setVideoTime(int mVideoTime) {
        this.mVideoTime = mVideoTime;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }
}
