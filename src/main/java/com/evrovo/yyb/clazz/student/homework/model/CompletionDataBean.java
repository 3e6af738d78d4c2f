/*
 * Carries the completion data of one homework: a completion-type code, a list of per-student
 * completion items, two lists of students and a list of user ids. Both student lists use the
 * nested NoRevisionUsersBean, which holds one student's id, name, number and date name.
 * NoRevisionUsersBean is parcelled on its own so that the outer lists can be written as typed
 * lists. Each class writes its fields in one order and reads them back in exactly that order. A
 * new field must go in at the same position on both sides.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompletionDataBean implements Parcelable {
    
    private int completionType;
    private List<NoRevisionUsersBean> noPyUsers;
    
    public static class NoRevisionUsersBean implements Parcelable {

        private String userId;
        private String studentName;
        private String dateName;
        /**
         * Starts at -1, so a bean made with the no-arg constructor and never given a number
         * reports -1. The parcel carries whatever value is held, including -1.
         */
        private int studentNumber = -1;

        public NoRevisionUsersBean() {
        }
    
        public String getDateName() {
            return dateName;
        }
    
        public String getStudentName() {
            return studentName;
        }
    
        public int getStudentNumber() {
            return studentNumber;
        }
    
        public String getUserId() {
            return userId;
        }
    
        public void setDateName(String dateName) {
            this.dateName = dateName;
        }
    
        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }
    
        public void setStudentNumber(int studentNumber) {
            this.studentNumber = studentNumber;
        }
    
        public void setUserId(String userId) {
            this.userId = userId;
        }
    
        @Override
        public int describeContents() {
            return 0;
        }
    
        /**
         * The write order is userId, studentName, studentNumber, dateName, which differs from the
         * order of the getters. The Parcel constructor below keeps this same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.studentName);
            dest.writeInt(this.studentNumber);
            dest.writeString(this.dateName);
        }
    
        protected NoRevisionUsersBean(Parcel in) {
            this.userId = in.readString();
            this.studentName = in.readString();
            this.studentNumber = in.readInt();
            this.dateName = in.readString();
        }
    
        /**
         * createTypedArrayList in the outer class uses this CREATOR to rebuild each element of
         * both noRevisionUsers and noPyUsers.
         */
        public static final Creator<NoRevisionUsersBean> CREATOR = new Creator<NoRevisionUsersBean>() {
            @Override
            public NoRevisionUsersBean createFromParcel(Parcel source) {
                return new NoRevisionUsersBean(source);
            }
        
            @Override
            public NoRevisionUsersBean[] newArray(int size) {
                return new NoRevisionUsersBean[size];
            }
        };
    }
    
    private List<NoRevisionUsersBean> noRevisionUsers;
    private List<StudentHomeworkCompleteItem> list;
    private List<String> noRemindUserIds;

    
    public CompletionDataBean() {
    }

    public int getCompletionType() {
        return completionType;
    }

    public List<StudentHomeworkCompleteItem> getList() {
        return list;
    }

    public List<NoRevisionUsersBean> getNoPyUsers() {
        return noPyUsers;
    }

    public List<String> getNoRemindUserIds() {
        return noRemindUserIds;
    }

    public List<NoRevisionUsersBean> getNoRevisionUsers() {
        return noRevisionUsers;
    }
    
    public void setCompletionType(int completionType) {
        this.completionType = completionType;
    }

    public void setList(List<StudentHomeworkCompleteItem> list) {
        this.list = list;
    }

    public void setNoPyUsers(List<NoRevisionUsersBean> noPyUsers) {
        this.noPyUsers = noPyUsers;
    }

    public void setNoRemindUserIds(List<String> noRemindUserIds) {
        this.noRemindUserIds = noRemindUserIds;
    }

    public void setNoRevisionUsers(List<NoRevisionUsersBean> noRevisionUsers) {
        this.noRevisionUsers = noRevisionUsers;
    }

    
    

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A typed list writes only each element's fields and not its class, so the reader must
        // pass the matching CREATOR. A null list is written with a length of -1 and comes back as
        // null, not as an empty list.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.noRevisionUsers);
        dest.writeTypedList(this.noPyUsers);
        dest.writeStringList(this.noRemindUserIds);
        // completionType is declared first but written last, and the constructor also reads it
        // last.
        dest.writeInt(this.completionType);
    }

    protected CompletionDataBean(Parcel in) {
        // StudentHomeworkCompleteItem.CREATOR decides how each element of list is read back, so it
        // must mirror the way that class writes itself.
        this.list = in.createTypedArrayList(StudentHomeworkCompleteItem.CREATOR);
        this.noRevisionUsers = in.createTypedArrayList(NoRevisionUsersBean.CREATOR);
        this.noPyUsers = in.createTypedArrayList(NoRevisionUsersBean.CREATOR);
        // The user ids are plain strings, so no CREATOR is needed here. A null list written by
        // writeStringList also comes back as null.
        this.noRemindUserIds = in.createStringArrayList();
        this.completionType = in.readInt();
    }

    public static final Parcelable.Creator<CompletionDataBean> CREATOR = new Parcelable.Creator<CompletionDataBean>() {
        @Override
        public CompletionDataBean createFromParcel(Parcel source) {
            return new CompletionDataBean(source);
        }

        @Override
        public CompletionDataBean[] newArray(int size) {
            return new CompletionDataBean[size];
        }
    };
}
