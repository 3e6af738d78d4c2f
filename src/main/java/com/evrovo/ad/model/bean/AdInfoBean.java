/*
 * Holds one advertisement's fields and carries them between Android components as a Parcelable.
 * Values come in through setters. The image and the five show flags have String setters that
 * convert the value on the way in, while the flags also have boolean setters that store the value
 * as given. writeToParcel and the Parcel constructor are a pair that must agree field for field,
 * and CREATOR calls that constructor on the receiving side.
 */
package com.evrovo.ad.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.BooleanUtils;

/**
 * desc 广告信息
 */

public class AdInfoBean implements Parcelable {

    private String id; //广告ID
    private String name; //名称
    private String image; //大图
    private String promotionPurpose; //推广目的
    private String jumpAgreement; //跳转标识
    private String defaulFlag;  //默认标记
    /**
     * The five show flags are false until a setter runs. Each flag has both a String and a boolean
     * setter, and whichever is called last decides the value.
     */
    private boolean iosShow; //ios是否展示
    private boolean androidShow; //android是否展示
    private boolean studentShow; //学生端是否展示
    private boolean vipShow;   //包月用户是否展示
    private boolean teacherShow; //教师端是否展示

    public void setImage(String image) {
        // Stores what Common.getImgUrl returns rather than the argument itself, so getImage hands
        // back that result.
        this.image = Common.getImgUrl(image);
    }

    public void setIosShow(String iosShow) {
        // BooleanUtils.toBoolTrue turns the String into the flag, and the same call is used by all
        // five String flag setters.
        this.iosShow = BooleanUtils.toBoolTrue(iosShow);
    }

    public void setAndroidShow(String androidShow) {
        this.androidShow = BooleanUtils.toBoolTrue(androidShow);
    }

    public void setStudentShow(String studentShow) {
        this.studentShow = BooleanUtils.toBoolTrue(studentShow);
    }

    public void setVipShow(String vipShow) {
        this.vipShow = BooleanUtils.toBoolTrue(vipShow);
    }

    public void setTeacherShow(String teacherShow) {
        this.teacherShow = BooleanUtils.toBoolTrue(teacherShow);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings go first, then five flags. The Parcel constructor reads in exactly this
        // order, so adding, removing or reordering a field here needs the same change there, or
        // every later value lands in the wrong field. A null string comes back as null.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.promotionPurpose);
        dest.writeString(this.jumpAgreement);
        dest.writeString(this.defaulFlag);
        // Each flag takes one byte, 1 for true and 0 for false. For example, iosShow true and
        // androidShow false write 1 then 0.
        dest.writeByte(this.iosShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.androidShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.studentShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vipShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.teacherShow ? (byte) 1 : (byte) 0);
    }

    public AdInfoBean() {
    }

    protected AdInfoBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.promotionPurpose = in.readString();
        this.jumpAgreement = in.readString();
        this.defaulFlag = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.iosShow = in.readByte() != 0;
        this.androidShow = in.readByte() != 0;
        this.studentShow = in.readByte() != 0;
        this.vipShow = in.readByte() != 0;
        this.teacherShow = in.readByte() != 0;
    }

    /**
     * The platform uses this to rebuild instances from a Parcel. newArray only allocates, leaving
     * every slot null.
     */
    public static final Parcelable.Creator<AdInfoBean> CREATOR = new Parcelable.Creator<AdInfoBean>() {
        @Override
        public AdInfoBean createFromParcel(Parcel source) {
            return new AdInfoBean(source);
        }

        @Override
        public AdInfoBean[] newArray(int size) {
            return new AdInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which fits because only strings and
        // bytes are written.
        return 0;
    }

    public String getDefaulFlag() {
        return defaulFlag;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getJumpAgreement() {
        return jumpAgreement;
    }

    public String getName() {
        return name;
    }

    public String getPromotionPurpose() {
        return promotionPurpose;
    }

    public boolean isAndroidShow() {
        return androidShow;
    }

    public boolean isIosShow() {
        return iosShow;
    }

    public boolean isStudentShow() {
        return studentShow;
    }

    public boolean isTeacherShow() {
        return teacherShow;
    }

    public boolean isVipShow() {
        return vipShow;
    }

    public void setAndroidShow(boolean androidShow) {
        this.androidShow = androidShow;
    }

    public void setDefaulFlag(String defaulFlag) {
        this.defaulFlag = defaulFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the flag as given, skipping the String conversion done by setIosShow(String).
     */
    public void setIosShow(boolean iosShow) {
        this.iosShow = iosShow;
    }

    public void setJumpAgreement(String jumpAgreement) {
        this.jumpAgreement = jumpAgreement;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotionPurpose(String promotionPurpose) {
        this.promotionPurpose = promotionPurpose;
    }

    public void setStudentShow(boolean studentShow) {
        this.studentShow = studentShow;
    }

    public void setTeacherShow(boolean teacherShow) {
        this.teacherShow = teacherShow;
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }
}
