/*
 * Carries one student record (identity, login details, point counters and related strings) across
 * Android Parcels. The Parcel constructor and writeToParcel walk the same 25 fields in the same
 * sequence, and CREATOR uses that constructor to rebuild instances. The plain constructor leaves
 * every field at its Java default, and callers then fill it through setters.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyStudentBean implements Parcelable {

    /**
     * Leaves every String field null and every int field 0.
     */
    public ApplyStudentBean() {
    }

    /**
     * Reads fields by position: each readString or readInt must pull the same type at the same
     * position where writeToParcel wrote it, or every later field shifts. For example, swapping
     * the favoriteNum and nickname lines here would read an int where a string was written and
     * corrupt all the fields after it.
     */
    protected ApplyStudentBean(Parcel in) {
        this.id = in.readString();
        this.loginName = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        // favoriteNum, availablePoint, point, costPoint and hjHomeworkLuckCount are the only int
        // fields, and each is read with readInt in the slot where writeToParcel used writeInt.
        this.favoriteNum = in.readInt();
        this.nickname = in.readString();
        this.availablePoint = in.readInt();
        this.studentName = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.password = in.readString();
        this.managePassword = in.readString();
        this.sex = in.readString();
        this.type = in.readString();
        this.phone = in.readString();
        this.loginIp = in.readString();
        this.loginDate = in.readString();
        this.changePwdFlag = in.readString();
        this.isTest = in.readString();
        this.point = in.readInt();
        this.costPoint = in.readInt();
        this.pointLevelId = in.readString();
        this.clazzId = in.readString();
        this.auroraId = in.readString();
        this.hjHomeworkLuckCount = in.readInt();
    }

    /**
     * The Parcelable machinery looks up this static field to rebuild instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of the
     * requested size filled with nulls.
     */
    public static final Creator<ApplyStudentBean> CREATOR = new Creator<ApplyStudentBean>() {
        @Override
        public ApplyStudentBean createFromParcel(Parcel source) {
            return new ApplyStudentBean(source);
        }

        @Override
        public ApplyStudentBean[] newArray(int size) {
            return new ApplyStudentBean[size];
        }
    };


    /**
     * Fields are declared in the same order in which they are serialized, so the constructor and
     * writeToParcel can be checked line by line against this list.
     */
    private String id;
    private String loginName;
    private String name;
    private String photo;
    /**
     * An int field that was never set stays 0, and after parceling that cannot be told apart from
     * a real zero.
     */
    private int favoriteNum;
    private String nickname;
    private int availablePoint;
    private String studentName;
    private String createDate;
    private String updateDate;
    private String password;
    private String managePassword;
    private String sex;
    private String type;
    private String phone;
    private String loginIp;
    private String loginDate;
    /**
     * changePwdFlag and isTest are kept as strings, not booleans, and are passed through
     * unchanged.
     */
    private String changePwdFlag;
    private String isTest;
    private int point;
    private int costPoint;
    private String pointLevelId;
    private String clazzId;
    private String auroraId;
    private int hjHomeworkLuckCount;

    /**
     * The getters and setters below only read or assign their field. None of them validates or
     * copies its value, so a setter given null stores null, writeString records it as null, and
     * readString returns null on the other side.
     */
    public String getAuroraId() {
        return auroraId;
    }

    public int getAvailablePoint() {
        return availablePoint;
    }

    public String getChangePwdFlag() {
        return changePwdFlag;
    }

    public String getClazzId() {
        return clazzId;
    }

    public int getCostPoint() {
        return costPoint;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getHjHomeworkLuckCount() {
        return hjHomeworkLuckCount;
    }

    public String getId() {
        return id;
    }

    public String getIsTest() {
        return isTest;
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

        public String getManagePassword() {
            return managePassword;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public int getPoint() {
            return point;
        }

        public String getPointLevelId() {
            return pointLevelId;
        }

        public String getSex() {
            return sex;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getType() {
            return type;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setAuroraId(String auroraId) {
            this.auroraId = auroraId;
        }

        public void setAvailablePoint(int availablePoint) {
            this.availablePoint = availablePoint;
        }

        public void setChangePwdFlag(String changePwdFlag) {
            this.changePwdFlag = changePwdFlag;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public void setCostPoint(int costPoint) {
            this.costPoint = costPoint;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setFavoriteNum(int favoriteNum) {
            this.favoriteNum = favoriteNum;
        }

        public void setHjHomeworkLuckCount(int hjHomeworkLuckCount) {
            this.hjHomeworkLuckCount = hjHomeworkLuckCount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsTest(String isTest) {
            this.isTest = isTest;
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

        public void setManagePassword(String managePassword) {
            this.managePassword = managePassword;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setPointLevelId(String pointLevelId) {
            this.pointLevelId = pointLevelId;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 25 fields in the fixed order the Parcel constructor expects. flags is not
         * used, because no nested Parcelable is written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.loginName);
            dest.writeString(this.name);
            dest.writeString(this.photo);
            dest.writeInt(this.favoriteNum);
            dest.writeString(this.nickname);
            dest.writeInt(this.availablePoint);
            dest.writeString(this.studentName);
            dest.writeString(this.createDate);
            dest.writeString(this.updateDate);
            dest.writeString(this.password);
            dest.writeString(this.managePassword);
            dest.writeString(this.sex);
            dest.writeString(this.type);
            dest.writeString(this.phone);
            dest.writeString(this.loginIp);
            dest.writeString(this.loginDate);
            dest.writeString(this.changePwdFlag);
            dest.writeString(this.isTest);
            // point and costPoint are consecutive ints between the isTest and pointLevelId
            // strings. A new field inserted here must go into the same position in the
            // constructor.
            dest.writeInt(this.point);
            dest.writeInt(this.costPoint);
            dest.writeString(this.pointLevelId);
            dest.writeString(this.clazzId);
            dest.writeString(this.auroraId);
            dest.writeInt(this.hjHomeworkLuckCount);
        }
    }
