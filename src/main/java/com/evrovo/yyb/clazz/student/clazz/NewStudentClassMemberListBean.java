/*
 * Holds one page of class members as parsed from a response: a total count and the member list.
 * Only the nested ListEntity is Parcelable, so single members can be put in an Intent or Bundle
 * while the wrapper cannot.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 学生端-班级成员列表
 */
public class NewStudentClassMemberListBean {

    /**
     * Kept apart from list and never derived from its size, so it can differ from list.size().
     */
    private int total;
    private List<ListEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * 班级成员；checked是本地的选中状态
     */
    public static class ListEntity implements Parcelable {

        private String userId;
        private String studentName;
        private String photo;
        private int point;
        private String loginName;
        private String memberId;
        /**
         * Written to and read from the Parcel with the other fields, so the local selection
         * survives the trip.
         */
        private boolean checked;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in this order: userId, studentName, photo, point, loginName,
         * memberId, checked. The Parcel constructor must read them in exactly this order, or
         * values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.studentName);
            dest.writeString(this.photo);
            dest.writeInt(this.point);
            dest.writeString(this.loginName);
            dest.writeString(this.memberId);
            // Stored as a byte, 1 for true and 0 for false; the reader treats any nonzero byte as
            // true.
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        }

        /**
         * An empty member for code that fills its fields through setters.
         */
        public ListEntity() {
        }

        protected ListEntity(Parcel in) {
            this.userId = in.readString();
            this.studentName = in.readString();
            this.photo = in.readString();
            this.point = in.readInt();
            this.loginName = in.readString();
            this.memberId = in.readString();
            this.checked = in.readByte() != 0;
        }

        /**
         * Lets Parcel readers rebuild members, including arrays of them through newArray.
         */
        public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
            @Override
            public ListEntity createFromParcel(Parcel source) {
                return new ListEntity(source);
            }

            @Override
            public ListEntity[] newArray(int size) {
                return new ListEntity[size];
            }
        };
    }
}
