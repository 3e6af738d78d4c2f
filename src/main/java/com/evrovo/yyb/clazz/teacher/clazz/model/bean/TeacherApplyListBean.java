/*
 * Groups a list of teacher entries under one subject string, with a separate int count num, and
 * passes the group between components as a Parcel. Unlike the typed-list approach, the list is
 * written with writeList and read with readList, which record a class name for each element. num
 * is parcelled independently, and nothing in this class keeps it equal to the list size.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TeacherApplyListBean implements Parcelable {

    /**
     * Android locates this field by name. createFromParcel delegates to the protected constructor,
     * and newArray allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<TeacherApplyListBean> CREATOR = new Parcelable.Creator<TeacherApplyListBean>() {
        @Override
        public TeacherApplyListBean createFromParcel(Parcel in) {
            return new TeacherApplyListBean(in);
        }

        @Override
        public TeacherApplyListBean[] newArray(int size) {
            return new TeacherApplyListBean[size];
        }
    };
    private String subject;
    /**
     * Stored and parcelled on its own, so it may differ from teacherList.size() if the two are set
     * separately.
     */
    private int num;
    private List<TeacherListEntity> teacherList;

    public TeacherApplyListBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeInt(this.num);
        // writeList writes the size and then each element through writeValue, which for a
        // Parcelable also stores its class name. A null list is written as the size -1.
        dest.writeList(this.teacherList);
    }

    protected TeacherApplyListBean(Parcel in) {
        this.subject = in.readString();
        this.num = in.readInt();
        // readList appends into an existing list rather than creating one, so an empty ArrayList
        // is made first. When the writer's list was null, the size -1 adds nothing, and the result
        // is an empty list rather than null.
        this.teacherList = new ArrayList<TeacherListEntity>();
        // The class loader resolves the per-element class names recorded by writeList, so each
        // element is rebuilt through TeacherListEntity.CREATOR.
        in.readList(this.teacherList, TeacherListEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNum() {
        return num;
    }

    public String getSubject() {
        return subject;
    }

    public List<TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeacherList(List<TeacherListEntity> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * A teacher entry with thirteen strings and one int, point. It shares its simple name with the
     * nested class in NewClazzInfoDetailBean but has different fields, so imports must name the
     * intended outer class.
     */
    public static class TeacherListEntity implements Parcelable {

        public static final Parcelable.Creator<TeacherListEntity> CREATOR = new Parcelable.Creator<TeacherListEntity>() {
            @Override
            public TeacherListEntity createFromParcel(Parcel in) {
                return new TeacherListEntity(in);
            }

            @Override
            public TeacherListEntity[] newArray(int size) {
                return new TeacherListEntity[size];
            }
        };
        private String createBy;
        private String updateDate;
        private String teacherName;
        private String updateBy;
        private String subject;
        private String clazzId;
        private String type;
        private String userName;
        private String userId;
        /**
         * The only int among the entry's fields. It is parcelled in the middle of the string
         * sequence.
         */
        private int point;

        private String createDate;
        private String status;
        private String userPhoto;
        private String memberName;


        public TeacherListEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.createBy);
            dest.writeString(this.updateDate);
            dest.writeString(this.teacherName);
            dest.writeString(this.updateBy);
            dest.writeString(this.subject);
            dest.writeString(this.clazzId);
            dest.writeString(this.type);
            dest.writeString(this.userName);
            dest.writeString(this.userId);
            // point occupies the tenth slot between two strings. The constructor must call readInt
            // at that same slot, or every later string is read from misaligned data.
            dest.writeInt(this.point);
            dest.writeString(this.createDate);
            dest.writeString(this.status);
            dest.writeString(this.userPhoto);
            dest.writeString(this.memberName);
        }

        /**
         * Reads the fourteen values in the same order writeToParcel wrote them. Adding or moving a
         * field requires the same change in both methods.
         */
        protected TeacherListEntity(Parcel in) {
            this.createBy = in.readString();
            this.updateDate = in.readString();
            this.teacherName = in.readString();
            this.updateBy = in.readString();
            this.subject = in.readString();
            this.clazzId = in.readString();
            this.type = in.readString();
            this.userName = in.readString();
            this.userId = in.readString();
            this.point = in.readInt();
            this.createDate = in.readString();
            this.status = in.readString();
            this.userPhoto = in.readString();
            this.memberName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getClazzId() {
            return clazzId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMemberName() {
            return memberName;
        }

        public int getPoint() {
            return point;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getType() {
            return type;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }
    }
}
