/*
 * Describes a recommendation entry and carries it across Parcels. The entry holds text fields
 * (names, link targets for Android, iOS and H5, grade and subject fields, type codes), an image
 * and a nested list of entries of the same class. The nesting is recursive: each child in list is
 * written and read by this class's own writeToParcel and Parcel constructor through CREATOR. A
 * tree of any depth is therefore flattened depth-first. Only setImage transforms its input; every
 * other setter stores the value as given.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class StuHomeworkRecBean implements Parcelable {

    private String id;
    private String name;
    private String remark;
    private String image;
    private String advType;
    private String jumpType;
    private String androidLinkUrl;
    private String iosLinkUrl;
    private String h5LinkUrl;
    private String paramSet;
    private String subject;
    private String grade;
    private String locUnit;
    private String segment;
    private String version;
    private String fascicule;
    private String recommendType;
    private String operationName;
    private String type;
    /**
     * Its setter stores the value as given, unlike image, which passes through Common.getOssUrl.
     */
    private String bigImage;
    /**
     * Child entries of the same class; it may be null, and each child can carry its own list.
     */
    private List<StuHomeworkRecBean> list;

    public StuHomeworkRecBean() {
    }

    /**
     * Mirrors writeToParcel field for field: nineteen strings, then the typed list, then bigImage
     * last. Because bigImage is read after the nested list, the list read must consume exactly
     * what the children wrote, or bigImage comes back wrong.
     */
    protected StuHomeworkRecBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        remark = in.readString();
        image = in.readString();
        advType = in.readString();
        jumpType = in.readString();
        androidLinkUrl = in.readString();
        iosLinkUrl = in.readString();
        h5LinkUrl = in.readString();
        paramSet = in.readString();
        subject = in.readString();
        grade = in.readString();
        locUnit = in.readString();
        segment = in.readString();
        version = in.readString();
        fascicule = in.readString();
        recommendType = in.readString();
        operationName = in.readString();
        type = in.readString();
        // Uses StuHomeworkRecBean.CREATOR recursively. writeTypedList writes a length of -1 for a
        // null list, and createTypedArrayList turns that back into null rather than an empty list.
        list = in.createTypedArrayList(StuHomeworkRecBean.CREATOR);
        bigImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeString(image);
        dest.writeString(advType);
        dest.writeString(jumpType);
        dest.writeString(androidLinkUrl);
        dest.writeString(iosLinkUrl);
        dest.writeString(h5LinkUrl);
        dest.writeString(paramSet);
        dest.writeString(subject);
        dest.writeString(grade);
        dest.writeString(locUnit);
        dest.writeString(segment);
        dest.writeString(version);
        dest.writeString(fascicule);
        dest.writeString(recommendType);
        dest.writeString(operationName);
        dest.writeString(type);
        // Each child is written with its own writeToParcel. A child with a non-null list therefore
        // writes its own children before this entry's bigImage is written.
        dest.writeTypedList(list);
        dest.writeString(bigImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StuHomeworkRecBean> CREATOR = new Creator<StuHomeworkRecBean>() {
        @Override
        public StuHomeworkRecBean createFromParcel(Parcel in) {
            return new StuHomeworkRecBean(in);
        }

        @Override
        public StuHomeworkRecBean[] newArray(int size) {
            return new StuHomeworkRecBean[size];
        }
    };

    public String getAdvType() {
        return advType;
    }

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getFascicule() {
        return fascicule;
    }

    public String getGrade() {
        return grade;
    }

    public String getH5LinkUrl() {
        return h5LinkUrl;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIosLinkUrl() {
        return iosLinkUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public List<StuHomeworkRecBean> getList() {
        return list;
    }

    public String getLocUnit() {
        return locUnit;
    }

    public String getName() {
        return name;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getParamSet() {
        return paramSet;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSegment() {
        return segment;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        this.androidLinkUrl = androidLinkUrl;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        this.h5LinkUrl = h5LinkUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * image holds the result of Common.getOssUrl for the argument, not the argument itself. The
     * Parcel constructor restores that result without converting it again.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    public void setIosLinkUrl(String iosLinkUrl) {
        this.iosLinkUrl = iosLinkUrl;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * The reference is stored without copying. Later changes the caller makes to that list are
     * seen by this bean and end up in the next Parcel.
     */
    public void setList(List<StuHomeworkRecBean> list) {
        this.list = list;
    }

    public void setLocUnit(String locUnit) {
        this.locUnit = locUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setParamSet(String paramSet) {
        this.paramSet = paramSet;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
