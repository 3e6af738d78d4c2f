/*
 * A large Parcelable record of user account, school, class, point and membership data, held in 63
 * fields of string, int and boolean type. writeToParcel flattens every field once in a fixed
 * order. The protected Parcel constructor reads them back in that same order, and CREATOR exposes
 * that constructor to Android's unparcelling. The Parcel stores no field names or types, so the
 * write list and the read list together make up the data format. The getters and setters only read
 * and assign fields directly and keep no other state.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOtherInfoBean implements Parcelable {
    /**
     * Most fields are strings parcelled with writeString and may be null. The int fields default
     * to 0 and the three booleans default to false in a no-arg instance, so an unset number cannot
     * be told apart from a real 0.
     */
    private String eaddress;
    private String enVersion;
    /**
     * Held as a String, not a boolean, so it goes through writeString/readString and can be null,
     * unlike the three real boolean fields that use the byte encoding.
     */
    private String isSubmitAddressInfoStatus;
    private int pageAt;
    private String businessId;
    private String businessName;
    private String cnVersion;
    private String mathVersion;
    /**
     * This m-prefixed field and the four like it lower down have accessors that drop the prefix,
     * so getSegment and setSegment are the names to look for when tracing its use.
     */
    private String mSegment;
    private int source;
    private int experience;
    private String type;
    private String password;
    private String areaName;
    private String lastOpenDate;
    private String loginIp;
    private String loginName;
    private String id;
    private String courseId;
    private String gegion;
    private String memberId;
    private int hjHomeworkLuckCount;
    private int clazzNum;
    /**
     * Also a String despite its name, so it can be null and is parcelled as a string, not as a
     * byte.
     */
    private String isVisitor;
    private int favoriteNum;
    private String areaCode;
    private String courseName;
    private String phone;
    private String eprovince;
    private String name;
    private String teacherVipFlag;
    private int upSchoolNum;
    private int userFlag;
    private String updateDate;
    private String inviterCode;
    private int puserCount;
    /**
     * One of the three boolean fields, alongside teacher and teacherVip; each is parcelled as a
     * single byte, 1 for true and 0 for false.
     */
    private boolean student;
    private String loginDate;
    private String memberName;
    private int point;
    private int costPoint;
    private boolean teacher;
    private String schoolId;
    private String nickName;
    private String schoolName;
    private String createDate;
    private String gradeName;
    private String gradeId;
    private String phoneType;
    private String sex;
    private String mobile;
    private String changePwdFlag;
    private String ecity;
    private String overDate;
    private String havNotCmPoint;
    private int clazzType;
    private int hjHomeworkLuckTotalCount;
    private int availablePoint;
    private boolean teacherVip;
    private String mStudentVipFlag;
    private int mApplyStatus;
    private String mVipBookVersion;
    private int mAiCoin;

    /**
     * Leaves strings null, ints 0 and booleans false; such an instance can still be parcelled,
     * since writeString accepts null and primitives always have a value.
     */
    public UserOtherInfoBean() {
    }

    /**
     * Returns mAiCoin through the unprefixed accessor name; as with the other int getters, 0 is
     * returned both when the value is genuinely zero and when it was never set.
     */
    public int getAiCoin() {
        return mAiCoin;
    }

    public int getApplyStatus() {
        return mApplyStatus;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAvailablePoint() {
        return availablePoint;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getChangePwdFlag() {
        return changePwdFlag;
    }

    public int getClazzNum() {
        return clazzNum;
    }

    public int getClazzType() {
        return clazzType;
    }

    public String getCnVersion() {
        return cnVersion;
    }

    public int getCostPoint() {
        return costPoint;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEaddress() {
        return eaddress;
    }

    public String getEcity() {
        return ecity;
    }

    public String getEnVersion() {
        return enVersion;
    }

    public String getEprovince() {
        return eprovince;
    }

    public int getExperience() {
        return experience;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public String getGegion() {
        return gegion;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHavNotCmPoint() {
        return havNotCmPoint;
    }

    public int getHjHomeworkLuckCount() {
        return hjHomeworkLuckCount;
    }

    public int getHjHomeworkLuckTotalCount() {
        return hjHomeworkLuckTotalCount;
    }

    public String getId() {
        return id;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    /**
     * Returns the raw string as stored; no conversion to a boolean takes place, so callers must
     * compare the text themselves and handle null.
     */
    public String getIsSubmitAddressInfoStatus() {
        return isSubmitAddressInfoStatus;
    }

    public String getIsVisitor() {
        return isVisitor;
    }

    public String getLastOpenDate() {
        return lastOpenDate;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMathVersion() {
        return mathVersion;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOverDate() {
        return overDate;
    }

    /**
     * The first int field in parcel order, written between two strings; its position in
     * writeToParcel and in the constructor must match.
     */
    public int getPageAt() {
        return pageAt;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public int getPoint() {
        return point;
    }

    public int getPuserCount() {
        return puserCount;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSegment() {
        return mSegment;
    }

    public String getSex() {
        return sex;
    }

    public int getSource() {
        return source;
    }

    public String getStudentVipFlag() {
        return mStudentVipFlag;
    }

    public String getTeacherVipFlag() {
        return teacherVipFlag;
    }

    public String getType() {
        return type;
    }

    public int getUpSchoolNum() {
        return upSchoolNum;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public String getVipBookVersion() {
        return mVipBookVersion;
    }

    /**
     * The boolean getters use the is- prefix, while the String fields whose names start with "is"
     * keep get-prefixed accessors such as getIsVisitor.
     */
    public boolean isStudent() {
        return student;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public boolean isTeacherVip() {
        return teacherVip;
    }

    /**
     * Setters assign the argument directly with no range or sign checks, so negative counts or
     * points are stored and parcelled as given.
     */
    public void setAiCoin(int aiCoin) {
        mAiCoin = aiCoin;
    }

    public void setApplyStatus(int applyStatus) {
        mApplyStatus = applyStatus;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvailablePoint(int availablePoint) {
        this.availablePoint = availablePoint;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setChangePwdFlag(String changePwdFlag) {
        this.changePwdFlag = changePwdFlag;
    }

    public void setClazzNum(int clazzNum) {
        this.clazzNum = clazzNum;
    }

    public void setClazzType(int clazzType) {
        this.clazzType = clazzType;
    }

    public void setCnVersion(String cnVersion) {
        this.cnVersion = cnVersion;
    }

    public void setCostPoint(int costPoint) {
        this.costPoint = costPoint;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public void setEnVersion(String enVersion) {
        this.enVersion = enVersion;
    }

    public void setEprovince(String eprovince) {
        this.eprovince = eprovince;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setGegion(String gegion) {
        this.gegion = gegion;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHavNotCmPoint(String havNotCmPoint) {
        this.havNotCmPoint = havNotCmPoint;
    }

    public void setHjHomeworkLuckCount(int hjHomeworkLuckCount) {
        this.hjHomeworkLuckCount = hjHomeworkLuckCount;
    }

    public void setHjHomeworkLuckTotalCount(int hjHomeworkLuckTotalCount) {
        this.hjHomeworkLuckTotalCount = hjHomeworkLuckTotalCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public void setIsSubmitAddressInfoStatus(String isSubmitAddressInfoStatus) {
        this.isSubmitAddressInfoStatus = isSubmitAddressInfoStatus;
    }

    public void setIsVisitor(String isVisitor) {
        this.isVisitor = isVisitor;
    }

    public void setLastOpenDate(String lastOpenDate) {
        this.lastOpenDate = lastOpenDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMathVersion(String mathVersion) {
        this.mathVersion = mathVersion;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPageAt(int pageAt) {
        this.pageAt = pageAt;
    }

    /**
     * Stored as given, like every other string field, and written into the parcel by writeToParcel
     * together with the rest.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPuserCount(int puserCount) {
        this.puserCount = puserCount;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field rather than the parameter itself.
     */
    public void setSegment(String mSegment) {
        this.mSegment = mSegment;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    /**
     * Here the parameter name differs from the field mStudentVipFlag, so the plain assignment
     * without this. reaches the field.
     */
    public void setStudentVipFlag(String studentVipFlag) {
        mStudentVipFlag = studentVipFlag;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public void setTeacherVip(boolean teacherVip) {
        this.teacherVip = teacherVip;
    }

    public void setTeacherVipFlag(String teacherVipFlag) {
        this.teacherVipFlag = teacherVipFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpSchoolNum(int upSchoolNum) {
        this.upSchoolNum = upSchoolNum;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public void setVipBookVersion(String vipBookVersion) {
        mVipBookVersion = vipBookVersion;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors; every field is a
        // primitive or a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The 63 writes below follow the field declaration order, and the constructor performs 63
        // reads in the same order; a Parcel is read strictly in sequence, so moving, adding or
        // removing a write without doing the same to the read shifts every later field.
        parcel.writeString(this.eaddress);
        parcel.writeString(this.enVersion);
        parcel.writeString(this.isSubmitAddressInfoStatus);
        // A 4-byte int written between strings; if the reader called readString at this point
        // instead, it would treat these bytes as a string length and misalign everything after it.
        parcel.writeInt(this.pageAt);
        parcel.writeString(this.businessId);
        parcel.writeString(this.businessName);
        parcel.writeString(this.cnVersion);
        parcel.writeString(this.mathVersion);
        parcel.writeString(this.mSegment);
        parcel.writeInt(this.source);
        parcel.writeInt(this.experience);
        parcel.writeString(this.type);
        parcel.writeString(this.password);
        parcel.writeString(this.areaName);
        parcel.writeString(this.lastOpenDate);
        parcel.writeString(this.loginIp);
        parcel.writeString(this.loginName);
        parcel.writeString(this.id);
        parcel.writeString(this.courseId);
        parcel.writeString(this.gegion);
        parcel.writeString(this.memberId);
        // Ints and strings are interleaved from here on, so each write's type must match the read
        // call at the same position, not just the field name.
        parcel.writeInt(this.hjHomeworkLuckCount);
        parcel.writeInt(this.clazzNum);
        parcel.writeString(this.isVisitor);
        parcel.writeInt(this.favoriteNum);
        parcel.writeString(this.areaCode);
        parcel.writeString(this.courseName);
        parcel.writeString(this.phone);
        parcel.writeString(this.eprovince);
        parcel.writeString(this.name);
        parcel.writeString(this.teacherVipFlag);
        parcel.writeInt(this.upSchoolNum);
        parcel.writeInt(this.userFlag);
        parcel.writeString(this.updateDate);
        parcel.writeString(this.inviterCode);
        parcel.writeInt(this.puserCount);
        // Booleans travel as one byte: for example, student true is written as 1, and the
        // constructor's readByte() != 0 turns that 1 back into true, while false goes out as 0 and
        // comes back false.
        parcel.writeByte(this.student ? (byte) 1 : (byte) 0);
        parcel.writeString(this.loginDate);
        parcel.writeString(this.memberName);
        parcel.writeInt(this.point);
        parcel.writeInt(this.costPoint);
        parcel.writeByte(this.teacher ? (byte) 1 : (byte) 0);
        parcel.writeString(this.schoolId);
        parcel.writeString(this.nickName);
        parcel.writeString(this.schoolName);
        parcel.writeString(this.createDate);
        parcel.writeString(this.gradeName);
        parcel.writeString(this.gradeId);
        parcel.writeString(this.phoneType);
        parcel.writeString(this.sex);
        parcel.writeString(this.mobile);
        parcel.writeString(this.changePwdFlag);
        parcel.writeString(this.ecity);
        parcel.writeString(this.overDate);
        parcel.writeString(this.havNotCmPoint);
        parcel.writeInt(this.clazzType);
        parcel.writeInt(this.hjHomeworkLuckTotalCount);
        parcel.writeInt(this.availablePoint);
        // The third and last boolean, followed by the string, int, string and int that end the
        // record.
        parcel.writeByte(this.teacherVip ? (byte) 1 : (byte) 0);
        parcel.writeString(this.mStudentVipFlag);
        parcel.writeInt(this.mApplyStatus);
        parcel.writeString(this.mVipBookVersion);
        // The final write; a new field is simplest to add by appending a write here and a matching
        // read at the end of the constructor.
        parcel.writeInt(this.mAiCoin);
    }

    /**
     * Called through CREATOR with a parcel positioned at a record written by writeToParcel; it
     * reads the 63 values in declaration order and assumes both sides were built from the same
     * field list.
     */
    protected UserOtherInfoBean(Parcel in) {
        this.eaddress = in.readString();
        this.enVersion = in.readString();
        this.isSubmitAddressInfoStatus = in.readString();
        // readInt matches the writeInt used for pageAt; the type of each read must match the write
        // at the same position.
        this.pageAt = in.readInt();
        this.businessId = in.readString();
        this.businessName = in.readString();
        this.cnVersion = in.readString();
        this.mathVersion = in.readString();
        this.mSegment = in.readString();
        this.source = in.readInt();
        this.experience = in.readInt();
        this.type = in.readString();
        this.password = in.readString();
        this.areaName = in.readString();
        this.lastOpenDate = in.readString();
        this.loginIp = in.readString();
        this.loginName = in.readString();
        this.id = in.readString();
        this.courseId = in.readString();
        this.gegion = in.readString();
        this.memberId = in.readString();
        this.hjHomeworkLuckCount = in.readInt();
        this.clazzNum = in.readInt();
        this.isVisitor = in.readString();
        this.favoriteNum = in.readInt();
        this.areaCode = in.readString();
        this.courseName = in.readString();
        this.phone = in.readString();
        this.eprovince = in.readString();
        this.name = in.readString();
        this.teacherVipFlag = in.readString();
        this.upSchoolNum = in.readInt();
        this.userFlag = in.readInt();
        this.updateDate = in.readString();
        this.inviterCode = in.readString();
        this.puserCount = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1, so this
        // round-trips the original value.
        this.student = in.readByte() != 0;
        this.loginDate = in.readString();
        this.memberName = in.readString();
        this.point = in.readInt();
        this.costPoint = in.readInt();
        this.teacher = in.readByte() != 0;
        this.schoolId = in.readString();
        this.nickName = in.readString();
        this.schoolName = in.readString();
        this.createDate = in.readString();
        this.gradeName = in.readString();
        this.gradeId = in.readString();
        this.phoneType = in.readString();
        this.sex = in.readString();
        this.mobile = in.readString();
        this.changePwdFlag = in.readString();
        this.ecity = in.readString();
        this.overDate = in.readString();
        this.havNotCmPoint = in.readString();
        this.clazzType = in.readInt();
        this.hjHomeworkLuckTotalCount = in.readInt();
        this.availablePoint = in.readInt();
        this.teacherVip = in.readByte() != 0;
        this.mStudentVipFlag = in.readString();
        this.mApplyStatus = in.readInt();
        this.mVipBookVersion = in.readString();
        // The last read matches the final writeInt of mAiCoin; after it the parcel position sits
        // just past this record.
        this.mAiCoin = in.readInt();
    }

    /**
     * Parcel finds this factory by the exact field name CREATOR when it unparcels objects of this
     * class, for example from an Intent extra or a Bundle.
     */
    public static final Creator<UserOtherInfoBean> CREATOR = new Creator<UserOtherInfoBean>() {
        @Override
        public UserOtherInfoBean createFromParcel(Parcel source) {
            return new UserOtherInfoBean(source);
        }

        @Override
        public UserOtherInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills element by
            // element when it reads typed arrays of this class.
            return new UserOtherInfoBean[size];
        }
    };
}
