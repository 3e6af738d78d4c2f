package com.evrovo.yyb.clazz.student.clazz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 班级成员 as a student sees them: the member list of the class.
 */
public class NewStudentClassMemberListBean {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One classmate: name, login, photo, points, membership id (its "v0"/"v1" marks the VIP kind) and whether
     * it is ticked in a selection.
     */
    public static class ListEntity implements Parcelable {

        private String userId;
        private String studentName;
        private String photo;
        private int point;
        private String loginName;
        private String memberId;
        private boolean checked;

        public ListEntity() {
        }

        protected ListEntity(Parcel in) {
            userId = in.readString();
            studentName = in.readString();
            photo = in.readString();
            point = in.readInt();
            loginName = in.readString();
            memberId = in.readString();
            checked = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(studentName);
            dest.writeString(photo);
            dest.writeInt(point);
            dest.writeString(loginName);
            dest.writeString(memberId);
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
            @Override
            public ListEntity createFromParcel(Parcel in) {
                return new ListEntity(in);
            }

            @Override
            public ListEntity[] newArray(int size) {
                return new ListEntity[size];
            }
        };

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
    }
}
