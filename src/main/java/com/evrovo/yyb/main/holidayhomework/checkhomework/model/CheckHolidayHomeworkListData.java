/*
 * Holds one page of homework items, total and pageSize, and the ListBean type used for each item.
 * A ListBean can be filled in three ways: field by field through setters, from a Parcel, or by
 * copying a HomeworkListItem, in which case the three times are formatted into strings with
 * Utils.dateToString. The outer page object is not Parcelable; only ListBean is.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;

import java.util.Date;
import java.util.List;

/**
 * 老师查看的作业列表 (分页)
 */
public class CheckHolidayHomeworkListData {

    /**
     * total and pageSize are stored as received; nothing here computes them from list, so
     * list.size() can differ from both.
     */
    private int total;
    private int pageSize;
    /**
     * list has no default, so getList returns null until setList is called.
     */
    private List<ListBean> list;

    /**
     * Parcelable on its own: writeToParcel and the Parcel constructor handle fourteen strings and
     * then three ints in one fixed order.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String name;
        private String clazzId;
        private String clazzName;
        private String clazzNo;
        private String bookId;
        private String homeworkPackageId;
        private String moduleIds;
        private String leaveMessage;
        private String subjectType;
        private String type;
        private String publishTime;
        private String endTime;
        /**
         * All three times are strings in this bean, so ordering or comparing them means parsing
         * them back first.
         */
        private String nowTime;
        private int studentCount;
        private int finishedCount;
        private int markCount;

        /**
         * Leaves every string null and every count 0 for the setters to fill.
         */
        public ListBean() {
        }

        /**
         * The same homework as a list item of the ordinary homework; its times in milliseconds
         * become the "yyyy-MM-dd HH:mm:ss" strings that this bean carries.
         */
        public ListBean(HomeworkListItem item) {
            // Copies fields one by one; homeworkPackageId is not among them, so it stays null here
            // until setHomeworkPackageId is called.
            id = item.getId();
            name = item.getName();
            clazzId = item.getClazzId();
            clazzName = item.getClazzName();
            clazzNo = item.getClazzNo();
            bookId = item.getBookId();
            moduleIds = item.getModuleIds();
            leaveMessage = item.getLeaveMessage();
            subjectType = item.getSubjectType();
            type = item.getType();
            // new Date(long) treats the value as milliseconds since the epoch, so a value of 0
            // becomes the epoch instant before it is formatted; the end and now times go through
            // the same conversion.
            publishTime = Utils.dateToString(new Date(item.getPublishTime()));
            endTime = Utils.dateToString(new Date(item.getEndTime()));
            nowTime = Utils.dateToString(new Date(item.getNowTime()));
            studentCount = item.getStudentCount();
            finishedCount = item.getFinishedCount();
            markCount = item.getMarkCount();
        }

        /**
         * Reading order must match writeToParcel exactly: the fourteen strings from id to nowTime,
         * then studentCount, finishedCount and markCount; inserting a field on one side only
         * shifts every later value.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            clazzId = in.readString();
            clazzName = in.readString();
            clazzNo = in.readString();
            bookId = in.readString();
            homeworkPackageId = in.readString();
            moduleIds = in.readString();
            leaveMessage = in.readString();
            subjectType = in.readString();
            type = in.readString();
            publishTime = in.readString();
            endTime = in.readString();
            nowTime = in.readString();
            studentCount = in.readInt();
            finishedCount = in.readInt();
            markCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(clazzId);
            dest.writeString(clazzName);
            dest.writeString(clazzNo);
            dest.writeString(bookId);
            dest.writeString(homeworkPackageId);
            dest.writeString(moduleIds);
            dest.writeString(leaveMessage);
            dest.writeString(subjectType);
            dest.writeString(type);
            dest.writeString(publishTime);
            dest.writeString(endTime);
            dest.writeString(nowTime);
            dest.writeInt(studentCount);
            dest.writeInt(finishedCount);
            dest.writeInt(markCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel reads rebuild a ListBean, or a whole list through createTypedArrayList;
         * newArray returns an array of nulls of the given size.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClazzId() {
            return clazzId;
        }

        public String getClazzName() {
            return clazzName;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public String getClazzNo() {
            return clazzNo;
        }

        public String getBookId() {
            return bookId;
        }

        public String getHomeworkPackageId() {
            return homeworkPackageId;
        }

        public String getModuleIds() {
            return moduleIds;
        }

        public String getLeaveMessage() {
            return leaveMessage;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public String getType() {
            return type;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getNowTime() {
            return nowTime;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public int getFinishedCount() {
            return finishedCount;
        }

        public int getMarkCount() {
            return markCount;
        }

        /**
         * These setters cover the fields that had only getters above, so every field of ListBean
         * can be set directly, for example after the no-arg constructor.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public void setClazzNo(String clazzNo) {
            this.clazzNo = clazzNo;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setHomeworkPackageId(String homeworkPackageId) {
            this.homeworkPackageId = homeworkPackageId;
        }

        public void setModuleIds(String moduleIds) {
            this.moduleIds = moduleIds;
        }

        public void setLeaveMessage(String leaveMessage) {
            this.leaveMessage = leaveMessage;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public void setMarkCount(int markCount) {
            this.markCount = markCount;
        }
    }

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Stores the passed list itself, so later changes to that list show up through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
