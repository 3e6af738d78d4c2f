/*
 * Carries a student count, a teacher count and a list of member records. Each member is a
 * ClazzMemberListEntity holding identity, naming, photo, points, a VIP flag and a type. Both the
 * outer object and each member are Parcelable, so the whole structure can be passed through a
 * Parcel and rebuilt field by field. The outer parcel nests the member list, so each member's own
 * writeToParcel and Parcel constructor run inside the outer ones. Members are plain holders: their
 * setters store values as given, apart from the string overload of setVip.
 */
package com.evrovo.yyb.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级通讯录数据bean
 */

public class NewClassAddressListBean implements Parcelable {


    private int studentCount;
    private int teacherCount;
    private List<ClazzMemberListEntity> clazzMemberList;

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public void setClazzMemberList(List<ClazzMemberListEntity> clazzMemberList) {
        this.clazzMemberList = clazzMemberList;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public List<ClazzMemberListEntity> getClazzMemberList() {
        return clazzMemberList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.studentCount);
        // writeList writes each member through writeValue, which tags it as a Parcelable and
        // writes its class name, so the reader needs a class loader that can find
        // ClazzMemberListEntity.
        dest.writeList(this.clazzMemberList);
        dest.writeInt(this.teacherCount);
    }

    public NewClassAddressListBean() {
    }

    protected NewClassAddressListBean(Parcel in) {
        this.studentCount = in.readInt();
        // A fresh list is needed because readList only appends into the list it is given. A null
        // list is written with size -1, so it reads back as this empty list rather than as null.
        this.clazzMemberList = new ArrayList<ClazzMemberListEntity>();
        in.readList(this.clazzMemberList, ClazzMemberListEntity.class.getClassLoader());
        this.teacherCount = in.readInt();
    }

    public static final Parcelable.Creator<NewClassAddressListBean> CREATOR = new Parcelable.Creator<NewClassAddressListBean>() {
        @Override
        public NewClassAddressListBean createFromParcel(Parcel source) {
            return new NewClassAddressListBean(source);
        }

        @Override
        public NewClassAddressListBean[] newArray(int size) {
            return new NewClassAddressListBean[size];
        }
    };


    /**
     * One member record. Its parcel layout follows field declaration order, with string and int
     * fields interleaved, and the Parcel constructor mirrors it with one read per write.
     */
    public static class ClazzMemberListEntity implements Parcelable {


        private String realName;
        private String updateDate;
        private String userLevel;
        private String subject;
        private String clazzId;
        private String memberName;
        /**
         * -1 is the value when no student number was set. It is parceled like any other value, so
         * it survives a round trip.
         */
        private int studentNumber=-1;
        private String userName;
        private String userId;
        private int point;
        private String createDate;
        private String memberId;
        private String userPhoto;
        private boolean isVip;
        private int type;

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setStudentNumber(int studentNumber) {
            this.studentNumber = studentNumber;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        /**
         * Maps a text flag to the boolean. Only exactly "1" gives true; "0", "true", " 1" or null
         * all give false, so any other encoding of yes is read as false.
         */
        public void setVip(String vip) {
            if ("1".equals(vip)){
                isVip =true;
            }else {
                isVip =false;
            }
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRealName() {
            return realName;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getSubject() {
            return subject;
        }

        public String getClazzId() {
            return clazzId;
        }

        public String getMemberName() {
            return memberName;
        }

        public int getStudentNumber() {
            return studentNumber;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public int getPoint() {
            return point;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public boolean isVip() {
            return isVip;
        }

        public int getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.realName);
            dest.writeString(this.updateDate);
            dest.writeString(this.userLevel);
            dest.writeString(this.subject);
            dest.writeString(this.clazzId);
            dest.writeString(this.memberName);
            dest.writeInt(this.studentNumber);
            dest.writeString(this.userName);
            dest.writeString(this.userId);
            dest.writeInt(this.point);
            dest.writeString(this.createDate);
            dest.writeString(this.memberId);
            dest.writeString(this.userPhoto);
            // The flag goes out as a single byte, 1 for true and 0 for false, and the reader below
            // treats any non-zero byte as true.
            dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
        }

        public ClazzMemberListEntity() {
        }

        protected ClazzMemberListEntity(Parcel in) {
            this.realName = in.readString();
            this.updateDate = in.readString();
            this.userLevel = in.readString();
            this.subject = in.readString();
            this.clazzId = in.readString();
            this.memberName = in.readString();
            this.studentNumber = in.readInt();
            this.userName = in.readString();
            this.userId = in.readString();
            this.point = in.readInt();
            this.createDate = in.readString();
            this.memberId = in.readString();
            this.userPhoto = in.readString();
            this.isVip = in.readByte() != 0;
            this.type = in.readInt();
        }

        /**
         * Rebuilds members from a Parcel. readList in the outer constructor finds it through the
         * class name written for each element.
         */
        public static final Parcelable.Creator<ClazzMemberListEntity> CREATOR = new Parcelable.Creator<ClazzMemberListEntity>() {
            @Override
            public ClazzMemberListEntity createFromParcel(Parcel source) {
                return new ClazzMemberListEntity(source);
            }

            @Override
            public ClazzMemberListEntity[] newArray(int size) {
                return new ClazzMemberListEntity[size];
            }
        };
    }
}
