/*
 * Carries one check-in submission as a Parcelable so it can be passed between components.
 * ClockModel.submitclock then copies it, field by field, into a JSON request body. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, which is also the
 * declaration order. The details list reuses ClockDetailBean.DetailsBean and its CREATOR.
 */
package com.evrovo.yyb.clazz.student.clock.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field here is sent by submitclock under a JSON key of the same name; a new field reaches
 * the server only if submitclock adds it too.
 */
public class ClockSubmitBean implements Parcelable {
    private String id;
    private int status;
    private String title;
    private String clazzId;
    private String planTime;
    private String vedios;
    private String images;
    private String audios;
    private List<ClockDetailBean.DetailsBean> details;

    public ClockSubmitBean() {

    }


    /**
     * Strings and the int status are read positionally, then the details list is rebuilt with
     * DetailsBean.CREATOR; a field added here must be written at the same position in
     * writeToParcel.
     */
    protected ClockSubmitBean(Parcel in) {
        id = in.readString();
        status = in.readInt();
        title = in.readString();
        clazzId = in.readString();
        planTime = in.readString();
        vedios = in.readString();
        images = in.readString();
        audios = in.readString();
        // A details list written as null is restored as null rather than empty.
        details = in.createTypedArrayList(ClockDetailBean.DetailsBean.CREATOR);
    }

    /**
     * Must keep the exact sequence the Parcel constructor reads, ending with the typed details
     * list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(clazzId);
        dest.writeString(planTime);
        dest.writeString(vedios);
        dest.writeString(images);
        dest.writeString(audios);
        dest.writeTypedList(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to recreate ClockSubmitBean instances and arrays
     * from a Parcel.
     */
    public static final Creator<ClockSubmitBean> CREATOR = new Creator<ClockSubmitBean>() {
        @Override
        public ClockSubmitBean createFromParcel(Parcel in) {
            return new ClockSubmitBean(in);
        }

        @Override
        public ClockSubmitBean[] newArray(int size) {
            return new ClockSubmitBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getVedios() {
        return vedios;
    }

    public void setVedios(String vedios) {
        this.vedios = vedios;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public List<ClockDetailBean.DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<ClockDetailBean.DetailsBean> details) {
        this.details = details;
    }
}
