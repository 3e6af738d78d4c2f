/*
 * Carries four double scores (complete, accrcuray, total, fluency) plus a video path, a name and
 * an image, parcelled as four doubles followed by three strings. No setter converts its value, so
 * what is set is exactly what gets written.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本配音详情的bean
 */
public class TextDubbingDetailBean implements Parcelable{

    /**
     * The four doubles must come first and in this order, followed by videoPath, name and image.
     * Reading a double where a string was written would corrupt every later field.
     */
    protected TextDubbingDetailBean(Parcel in) {
        complete = in.readDouble();
        accrcuray = in.readDouble();
        total = in.readDouble();
        fluency = in.readDouble();
        videoPath = in.readString();
        name = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the constructor reads. Changing one side without the other
        // breaks unparcelling.
        dest.writeDouble(complete);
        dest.writeDouble(accrcuray);
        dest.writeDouble(total);
        dest.writeDouble(fluency);
        dest.writeString(videoPath);
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR. newArray yields an array of null
     * slots.
     */
    public static final Creator<TextDubbingDetailBean> CREATOR = new Creator<TextDubbingDetailBean>() {
        @Override
        public TextDubbingDetailBean createFromParcel(Parcel in) {
            return new TextDubbingDetailBean(in);
        }

        @Override
        public TextDubbingDetailBean[] newArray(int size) {
            return new TextDubbingDetailBean[size];
        }
    };

    public double getAccrcuray() {
        return accrcuray;
    }

    public double getComplete() {
        return complete;
    }

    public double getFluency() {
        return fluency;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAccrcuray(double accrcuray) {
        this.accrcuray = accrcuray;
    }

    public void setComplete(double complete) {
        this.complete = complete;
    }

    public void setFluency(double fluency) {
        this.fluency = fluency;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * The no-arg constructor leaves the scores at 0.0 and the strings null until setters run.
     */
    public TextDubbingDetailBean(){

    }

    private double complete;
    private double accrcuray;
    private double total;
    private double fluency;
    private String videoPath;
    private String name;
    private String image;


}
