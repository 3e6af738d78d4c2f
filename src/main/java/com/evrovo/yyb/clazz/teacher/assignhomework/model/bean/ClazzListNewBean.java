package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级 for assigning homework: the framework's class item plus the students picked in it
 * (studentInfoList) and their names as one text (studentNames, "全部学生" for the whole class).
 */
public class ClazzListNewBean extends com.evrovo.framework.bean.book.ClazzListNewBean {

    private List<GroupStudentInfo> studentInfoList = new ArrayList<>();
    private String studentNames;

    public ClazzListNewBean() {
    }

    protected ClazzListNewBean(Parcel in) {
        super(in);
        this.studentInfoList = in.createTypedArrayList(GroupStudentInfo.CREATOR);
        this.studentNames = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.studentInfoList);
        dest.writeString(this.studentNames);
    }

    public static final Creator<ClazzListNewBean> CREATOR = new Creator<ClazzListNewBean>() {
        @Override
        public ClazzListNewBean createFromParcel(Parcel source) {
            return new ClazzListNewBean(source);
        }

        @Override
        public ClazzListNewBean[] newArray(int size) {
            return new ClazzListNewBean[size];
        }
    };

    public List<GroupStudentInfo> getStudentInfoList() {
        return studentInfoList;
    }

    public void setStudentInfoList(List<GroupStudentInfo> studentInfoList) {
        this.studentInfoList = studentInfoList;
    }

    public String getStudentNames() {
        return studentNames;
    }

    public void setStudentNames(String studentNames) {
        this.studentNames = studentNames;
    }
}
