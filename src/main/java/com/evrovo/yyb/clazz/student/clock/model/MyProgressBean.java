/*
 * Holds one progress entry that ClockModel.listmyprogress parses from the "list" array with
 * fastjson. Instances can also be passed between components as a Parcelable. fastjson fills each
 * instance through its setters, so setPhoto rewrites the incoming path with Common.getOssUrl. The
 * Parcel constructor instead assigns fields directly and reads them in the same order
 * writeToParcel writes them. That order places the detail list between photo and vedios, not in
 * declaration order.
 */
package com.evrovo.yyb.clazz.student.clock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * Here status is a String, while ClockSubmitBean holds status as an int.
 */
public class MyProgressBean implements Parcelable {

    private int liked;
    private String createDate;
    private String status;
    private String planTime;
    private String title;
    private String nickName;
    private String photo;
    private String vedios;
    private String audios;
    private String images;
    private int weekDay;
    private int today;
    /**
     * Named detail, so fastjson fills it only from a JSON key "detail"; ClockDetailBean and
     * ClockSubmitBean use details.
     */
    private List<ClockDetailBean.DetailsBean> detail;

    public MyProgressBean() {
    }

    /**
     * The typed detail list is read right after photo, mirroring writeToParcel; reordering either
     * side shifts every later field.
     */
    protected MyProgressBean(Parcel in) {
        liked = in.readInt();
        createDate = in.readString();
        status = in.readString();
        planTime = in.readString();
        title = in.readString();
        nickName = in.readString();
        // Assigned directly, so a value that already went through setPhoto is restored as written,
        // without calling Common.getOssUrl again.
        photo = in.readString();
        detail = in.createTypedArrayList(ClockDetailBean.DetailsBean.CREATOR);
        vedios = in.readString();
        audios = in.readString();
        images = in.readString();
        weekDay = in.readInt();
        today = in.readInt();
    }

    /**
     * Writes the same sequence the Parcel constructor reads: int liked, six strings, the detail
     * list, three strings, then weekDay and today.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(liked);
        dest.writeString(createDate);
        dest.writeString(status);
        dest.writeString(planTime);
        dest.writeString(title);
        dest.writeString(nickName);
        dest.writeString(photo);
        dest.writeTypedList(detail);
        dest.writeString(vedios);
        dest.writeString(audios);
        dest.writeString(images);
        dest.writeInt(weekDay);
        dest.writeInt(today);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to recreate MyProgressBean instances and arrays
     * from a Parcel.
     */
    public static final Creator<MyProgressBean> CREATOR = new Creator<MyProgressBean>() {
        @Override
        public MyProgressBean createFromParcel(Parcel in) {
            return new MyProgressBean(in);
        }

        @Override
        public MyProgressBean[] newArray(int size) {
            return new MyProgressBean[size];
        }
    };

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    // The photo path is stored as a full OSS URL
    public void setPhoto(String path) {
        // Whatever path arrives, from fastjson or a caller, is passed through Common.getOssUrl
        // before it is stored, so getPhoto returns the converted value.
        this.photo = Common.getOssUrl(path);
    }

    public String getVedios() {
        return vedios;
    }

    public void setVedios(String vedios) {
        this.vedios = vedios;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public List<ClockDetailBean.DetailsBean> getDetail() {
        return detail;
    }

    public void setDetail(List<ClockDetailBean.DetailsBean> detail) {
        this.detail = detail;
    }
}
