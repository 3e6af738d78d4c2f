/*
 * Holds one recommendation entry for the student homework screens, with a nested list of entries
 * of the same type, and moves it between Android components through Parcel. Apart from that list,
 * every field is a String. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order. The nested list is written and rebuilt by recursing through CREATOR for each child.
 * Setters store values as given, except setImage, which routes the value through Common.getOssUrl
 * before storing it.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class StuHomeworkRecBean implements Parcelable {

    private  String id;
    private String name;
    private String remark;
    private String image;
    private String advType;
    private String jumpType;
    private String androidLinkUrl; //  安卓链接地址
    private String iosLinkUrl;  //   ios链接地址
    private String h5LinkUrl;   //  h5链接地址
    private String paramSet;
    private String subject;  //  分类科目
    private String grade;   //  分类年级
    private String locUnit;   //  分类单元
    private String segment;   //  分类学段
    private String version;    //  分类版本
    private String fascicule;   //  分类上下册
    private String bookId;   //  关联教材版本ID
    private String recommendType;
    private String operationName;   //  功能图标名称
    private String type;

    /**
     * Children of this entry, of the same type; it may be null, and each child carries its own
     * list, so one parcel holds the whole tree.
     */
    private List<StuHomeworkRecBean> list;

    private String bigImage;


    /**
     * Leaves every field null until the setters fill them.
     */
    public StuHomeworkRecBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field in one method and not the other shifts
     * every later value into the wrong field. Values are assigned directly, so image is kept as
     * stored and is not sent through Common.getOssUrl a second time.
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
        bookId = in.readString();
        recommendType = in.readString();
        operationName = in.readString();
        type = in.readString();
        // Rebuilds each child with CREATOR, which calls back into this constructor. A list written
        // as null comes back as null rather than empty.
        list = in.createTypedArrayList(StuHomeworkRecBean.CREATOR);
        bigImage = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild instances from a Parcel; it must stay public
     * static and keep the name CREATOR.
     */
    public static final Creator<StuHomeworkRecBean> CREATOR = new Creator<StuHomeworkRecBean>() {
        @Override
        public StuHomeworkRecBean createFromParcel(Parcel in) {
            return new StuHomeworkRecBean(in);
        }

        @Override
        public StuHomeworkRecBean[] newArray(int size) {
            // Returns an array of nulls of the requested length; the caller fills in the elements.
            return new StuHomeworkRecBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. bigImage follows the list, so
     * in the stream it comes after all nested entries.
     */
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
        dest.writeString(bookId);
        dest.writeString(recommendType);
        dest.writeString(operationName);
        dest.writeString(type);
        // Writes the child count and then each child through its own writeToParcel, or a null
        // marker, so nested entries are serialized recursively.
        dest.writeTypedList(list);
        dest.writeString(bigImage);
    }

    public String getAdvType() {
        return advType;
    }

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getBookId() {
        return bookId;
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

    public void setBookId(String bookId) {
        this.bookId = bookId;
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

    public void setImage(String image) {
        // Stores what Common.getOssUrl returns rather than the raw argument, so getImage yields
        // the converted value, not what was passed in.
        this.image = Common.getOssUrl(image);
    }

    public void setIosLinkUrl(String iosLinkUrl) {
        this.iosLinkUrl = iosLinkUrl;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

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
