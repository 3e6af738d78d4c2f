/*
 * Carries one ClazzInfoBean together with a list of teacher entries so the pair can cross Android
 * component boundaries as a Parcel. writeToParcel stores the teacher list first and the
 * ClazzInfoBean second, and the Parcel constructor reads them back in that same order, so the two
 * must always change together. Each teacher entry is the nested TeacherListEntity, which flattens
 * its fourteen string fields the same way. Instances come either from the no-argument constructor
 * plus setters, or from CREATOR when Android rebuilds one from a Parcel.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.ClazzInfoBean;

import java.util.List;

public class NewClazzInfoDetailBean implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR when unparcelling. createFromParcel hands
     * the Parcel to the protected constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<NewClazzInfoDetailBean> CREATOR = new Creator<NewClazzInfoDetailBean>() {
        @Override
        public NewClazzInfoDetailBean createFromParcel(Parcel in) {
            return new NewClazzInfoDetailBean(in);
        }

        @Override
        public NewClazzInfoDetailBean[] newArray(int size) {
            return new NewClazzInfoDetailBean[size];
        }
    };

    private List<TeacherListEntity> teacherList;

    private ClazzInfoBean clazzInfo;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each entry's own fields, with no class
        // name per element. A null list is written as the count -1, which createTypedArrayList
        // turns back into null.
        dest.writeTypedList(this.teacherList);
        // writeParcelable records the concrete class name before the object's data, which is what
        // lets readParcelable rebuild it. A null clazzInfo round-trips as null.
        dest.writeParcelable(this.clazzInfo, flags);
    }

    public NewClazzInfoDetailBean() {
    }

    protected NewClazzInfoDetailBean(Parcel in) {
        // Reads must follow the exact order of writeToParcel. Because the typed list carries no
        // class names, the element CREATOR has to be supplied here.
        this.teacherList = in.createTypedArrayList(TeacherListEntity.CREATOR);
        // The class loader of ClazzInfoBean is used to resolve the class name that writeParcelable
        // recorded.
        this.clazzInfo = in.readParcelable(ClazzInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened into the Parcel.
        return 0;
    }

    public ClazzInfoBean getClazzInfo() {
        return clazzInfo;
    }

    /**
     * Returns the stored list reference itself, so any changes the caller makes to it are visible
     * through this bean.
     */
    public List<TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public void setClazzInfo(ClazzInfoBean clazzInfo) {
        this.clazzInfo = clazzInfo;
    }

    public void setTeacherList(List<TeacherListEntity> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * A flat record of string fields describing one teacher entry, parcelled field by field. All
     * fourteen values are strings, and null is allowed for each.
     */
    public static class TeacherListEntity implements Parcelable {

        public static final Creator<TeacherListEntity> CREATOR = new Creator<TeacherListEntity>() {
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
        private String createDate;
        private String updateBy;
        private String updateDate;
        private String memberId;
        private String memberName;
        private String subject;
        private String teacherName;
        private String type;
        private String status;
        private String clazzId;
        private String userId;
        private String userPhoto;
        private String userLevel;

        public TeacherListEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the declaration order, and the constructor below
            // repeats this exact sequence. Since every field is a String, swapping two lines on
            // one side only raises no exception. Instead every later value silently lands in the
            // wrong field; for example, moving subject ahead of updateBy would put the subject
            // text into updateBy.
            dest.writeString(this.createBy);
            dest.writeString(this.updateDate);
            dest.writeString(this.updateBy);
            dest.writeString(this.subject);
            dest.writeString(this.clazzId);
            dest.writeString(this.type);
            dest.writeString(this.userId);
            dest.writeString(this.createDate);
            dest.writeString(this.status);
            dest.writeString(this.userPhoto);
            dest.writeString(this.teacherName);
            dest.writeString(this.userLevel);
            dest.writeString(this.memberName);
            dest.writeString(this.memberId);
        }

        /**
         * Mirrors writeToParcel line for line. Any field added there must be read here at the same
         * position.
         */
        protected TeacherListEntity(Parcel in) {
            this.createBy = in.readString();
            this.updateDate = in.readString();
            this.updateBy = in.readString();
            this.subject = in.readString();
            this.clazzId = in.readString();
            this.type = in.readString();
            this.userId = in.readString();
            this.createDate = in.readString();
            this.status = in.readString();
            this.userPhoto = in.readString();
            this.teacherName = in.readString();
            this.userLevel = in.readString();
            this.memberName = in.readString();
            this.memberId = in.readString();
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

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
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

        public String getUserLevel() {
            return userLevel;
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

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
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

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }
    }
}
