/*
 * Holds the four integer results returned after a set of exercises is submitted (point, num,
 * minPoint and maxPoint) and lets them travel through an Android Parcel. writeToParcel, the Parcel
 * constructor and readFromParcel all handle the same four fields in the same fixed order.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 用于保存提交习题的结果数据的类
 */
public class SubmitExerciseBean implements Parcelable {

    private int point, num, minPoint, maxPoint;

    public SubmitExerciseBean() {
    }

    /**
     * Writes the fields in the order point, num, minPoint, maxPoint. All four are ints, so
     * reordering here without also reordering both readers would swap values without raising any
     * error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.point);
        dest.writeInt(this.num);
        dest.writeInt(this.minPoint);
        dest.writeInt(this.maxPoint);
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one. It must read in
     * the same order writeToParcel writes. CREATOR does not call it.
     */
    public void readFromParcel(Parcel source) {
        this.point = source.readInt();
        this.num = source.readInt();
        this.minPoint = source.readInt();
        this.maxPoint = source.readInt();
    }

    protected SubmitExerciseBean(Parcel in) {
        this.point = in.readInt();
        this.num = in.readInt();
        this.minPoint = in.readInt();
        this.maxPoint = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only ints and no file descriptors.
        return 0;
    }

    public static final Creator<SubmitExerciseBean> CREATOR = new Creator<SubmitExerciseBean>() {
        @Override
        public SubmitExerciseBean createFromParcel(Parcel source) {
            return new SubmitExerciseBean(source);
        }

        @Override
        public SubmitExerciseBean[] newArray(int size) {
            return new SubmitExerciseBean[size];
        }
    };

    public int getMaxPoint() {
        return maxPoint;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public int getNum() {
        return num;
    }

    public int getPoint() {
        return point;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
