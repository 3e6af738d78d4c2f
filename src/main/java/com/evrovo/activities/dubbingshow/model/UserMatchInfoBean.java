/*
 * Carries a contestant's match registration profile (contact details, school, guide teacher,
 * inviter code and four counters) and passes it between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, share one fixed
 * field sequence. The setters and getters only replace and return single fields, with no
 * validation.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMatchInfoBean implements Parcelable{

    private String id;
    private String userPhoto;
    private String name;
    private String competitionNum;
    private String city;
    private String grade;
    /**
     * The four counters are the only int fields; every other field is a String.
     */
    private int certificatesNum;
    private int dubbingNum;
    private int invitesNum;
    private int couponNum;
    private String phone;
    private String school;
    private String schoolAddress;
    private String address;
    private String code;
    private String myActivityId;
    private String guideTeacher;
    private String guidePhone;
    private String inviterCode;

    public UserMatchInfoBean() {
    }

    public void setMyActivityId(String myActivityId) {
        this.myActivityId = myActivityId;
    }

    public String getMyActivityId() {
        return myActivityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setCertificatesNum(int certificatesNum) {
        this.certificatesNum = certificatesNum;
    }

    public int getCertificatesNum() {
        return certificatesNum;
    }

    public void setDubbingNum(int dubbingNum) {
        this.dubbingNum = dubbingNum;
    }

    public int getDubbingNum() {
        return dubbingNum;
    }

    public void setInvitesNum(int invitesNum) {
        this.invitesNum = invitesNum;
    }

    public int getInvitesNum() {
        return invitesNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        return school;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setGuideTeacher(String guideTeacher) {
        this.guideTeacher = guideTeacher;
    }

    public String getGuideTeacher() {
        return guideTeacher;
    }

    public void setGuidePhone(String guidePhone) {
        this.guidePhone = guidePhone;
    }

    public String getGuidePhone() {
        return guidePhone;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    /**
     * Zero means no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The written order is not the declaration order: address, code and myActivityId come before
     * schoolAddress, although schoolAddress is declared earlier. What matters is that the Parcel
     * constructor reads in this same order. Almost every field is a string, so a mismatch would
     * throw no error and would only swap values silently.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userPhoto);
        dest.writeString(name);
        dest.writeString(competitionNum);
        dest.writeString(city);
        dest.writeString(grade);
        // The four ints sit between the two runs of strings, at positions seven to ten out of
        // nineteen values.
        dest.writeInt(certificatesNum);
        dest.writeInt(dubbingNum);
        dest.writeInt(invitesNum);
        dest.writeInt(couponNum);
        dest.writeString(phone);
        dest.writeString(school);
        dest.writeString(address);
        dest.writeString(code);
        dest.writeString(myActivityId);
        dest.writeString(schoolAddress);
        dest.writeString(guideTeacher);
        dest.writeString(guidePhone);
        dest.writeString(inviterCode);
    }
    /**
     * Reads nineteen values in the write order: six strings, four ints, then nine strings. If two
     * reads were exchanged, for instance schoolAddress before myActivityId, the activity id would
     * land in the school address with no error raised.
     */
    protected UserMatchInfoBean(Parcel in) {
        id = in.readString();
        userPhoto = in.readString();
        name = in.readString();
        competitionNum = in.readString();
        city = in.readString();
        grade = in.readString();
        certificatesNum = in.readInt();
        dubbingNum = in.readInt();
        invitesNum = in.readInt();
        couponNum = in.readInt();
        phone = in.readString();
        school = in.readString();
        address = in.readString();
        code = in.readString();
        myActivityId = in.readString();
        schoolAddress = in.readString();
        guideTeacher = in.readString();
        guidePhone = in.readString();
        inviterCode = in.readString();
    }

    /**
     * Android finds this public static CREATOR field to unmarshal the bean; newArray returns a
     * typed array of the given size.
     */
    public static final Creator<UserMatchInfoBean> CREATOR = new Creator<UserMatchInfoBean>() {
        @Override
        public UserMatchInfoBean createFromParcel(Parcel in) {
            return new UserMatchInfoBean(in);
        }

        @Override
        public UserMatchInfoBean[] newArray(int size) {
            return new UserMatchInfoBean[size];
        }
    };
}
