/*
 * Task detail record passed between Android components as a Parcel. It holds four nested
 * Parcelable types: action entries, class groups each holding work items, and one
 * invite-statistics object. Each class writes its fields in a fixed order in writeToParcel, and
 * its protected Parcel constructor reads them back in exactly that order, so both methods must
 * change together. The outer bean hands its list and nested-object fields to the nested classes'
 * CREATORs or class loaders, so reading one task rebuilds the whole tree. Plain getters and
 * setters expose every field without copying or validation.
 */
package com.evrovo.yyb.me.mission.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer task object; the serialized form covers all 21 of its fields, including the action list,
 * the class/work list and the invite info.
 */
public class UserTaskDetailBean implements Parcelable {
    /**
     * Used when the task is read from a Parcel, for example by Parcel.readParcelable or Intent
     * extras; it only forwards to the protected Parcel constructor, so all read logic lives there.
     */
    public static final Creator<UserTaskDetailBean> CREATOR = new Creator<UserTaskDetailBean>() {
        @Override
        public UserTaskDetailBean createFromParcel(Parcel in) {
            return new UserTaskDetailBean(in);
        }

        @Override
        public UserTaskDetailBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable.Creator
            // contract expects.
            return new UserTaskDetailBean[size];
        }
    };

    /**
     * Several flag-like values below (isLoop, needPull, awardAfterFinish and others) are kept as
     * Strings; this class never parses or compares them.
     */
    private String id;
    private String name;
    /**
     * With the no-arg constructor, int fields start at 0 and hasFinish at false until a setter or
     * the Parcel constructor fills them.
     */
    private int extraExperience;
    private int extraPoint;
    private int maxTotalPoint;
    private boolean hasFinish;
    private String category;
    private int finishDay;
    private String inspiritRemarks;
    private String remarks;
    private String isLoop;
    private String needPull;
    private String awardAfterFinish;
    private String finishType;
    private String pullDate;
    private String seriesType;
    private String jumpType;
    private String jumpLink;
    /**
     * Both lists may be null; a null list written by writeTypedList is read back as null, not as
     * an empty list.
     */
    private List<ActionListEntity> actionList;
    private List<WorkVOS> clazzWorkVOS;
    private InviteInfo inviteInfo;


    /**
     * Leaves every reference field null, so callers of the getters must handle null lists and a
     * null inviteInfo.
     */
    public UserTaskDetailBean() {
    }

    /**
     * Six invite counters and their point values, all held as Strings and copied to and from the
     * Parcel unchanged, with no numeric conversion.
     */
    public static class InviteInfo implements Parcelable {

        private String inviteTeacherTimes;
        private String inviteTeacherTimesPoint;
        private String inviteTeacherCount;
        private String inviteTeacherCountPoint;
        private String inviteStudentJoinCount;
        private String inviteStudentJoinCountPoint;


        public static final Creator<InviteInfo> CREATOR = new Creator<InviteInfo>() {
            @Override
            public InviteInfo createFromParcel(Parcel in) {
                return new InviteInfo(in);
            }

            @Override
            public InviteInfo[] newArray(int size) {
                return new InviteInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six Strings in declaration order; the Parcel constructor below reads them in
         * the same order, and swapping any two would silently exchange their values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.inviteTeacherTimes);
            dest.writeString(this.inviteTeacherTimesPoint);
            dest.writeString(this.inviteTeacherCount);
            dest.writeString(this.inviteTeacherCountPoint);
            dest.writeString(this.inviteStudentJoinCount);
            dest.writeString(this.inviteStudentJoinCountPoint);

        }

        public InviteInfo() {
        }

        /**
         * Mirror of writeToParcel: each readString consumes the next value written, so the
         * sequence here must match it exactly.
         */
        protected InviteInfo(Parcel in) {
            this.inviteTeacherTimes = in.readString();
            this.inviteTeacherTimesPoint = in.readString();
            this.inviteTeacherCount = in.readString();
            this.inviteTeacherCountPoint = in.readString();
            this.inviteStudentJoinCount = in.readString();
            this.inviteStudentJoinCountPoint = in.readString();

        }

        public String getInviteTeacherTimes() {
            return inviteTeacherTimes;
        }

        public void setInviteTeacherTimes(String inviteTeacherTimes) {
            this.inviteTeacherTimes = inviteTeacherTimes;
        }

        public String getInviteTeacherTimesPoint() {
            return inviteTeacherTimesPoint;
        }

        public void setInviteTeacherTimesPoint(String inviteTeacherTimesPoint) {
            this.inviteTeacherTimesPoint = inviteTeacherTimesPoint;
        }

        public String getInviteTeacherCount() {
            return inviteTeacherCount;
        }

        public void setInviteTeacherCount(String inviteTeacherCount) {
            this.inviteTeacherCount = inviteTeacherCount;
        }

        public String getInviteTeacherCountPoint() {
            return inviteTeacherCountPoint;
        }

        public void setInviteTeacherCountPoint(String inviteTeacherCountPoint) {
            this.inviteTeacherCountPoint = inviteTeacherCountPoint;
        }

        public String getInviteStudentJoinCount() {
            return inviteStudentJoinCount;
        }

        public void setInviteStudentJoinCount(String inviteStudentJoinCount) {
            this.inviteStudentJoinCount = inviteStudentJoinCount;
        }

        public String getInviteStudentJoinCountPoint() {
            return inviteStudentJoinCountPoint;
        }

        public void setInviteStudentJoinCountPoint(String inviteStudentJoinCountPoint) {
            this.inviteStudentJoinCountPoint = inviteStudentJoinCountPoint;
        }
    }

    /**
     * One class entry: its id and name plus the work items that belong to it.
     */
    public static class WorkVOS implements Parcelable {

        private String clazzName;
        private String clazzId;
        private List<Work> works;

        public static final Creator<WorkVOS> CREATOR = new Creator<WorkVOS>() {
            @Override
            public WorkVOS createFromParcel(Parcel in) {
                return new WorkVOS(in);
            }

            @Override
            public WorkVOS[] newArray(int size) {
                return new WorkVOS[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * clazzId is written before clazzName, the reverse of the field order, and the Parcel
         * constructor reads them in that same reversed order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.clazzId);
            dest.writeString(this.clazzName);
            // writeList stores each element with a type tag and its class name, so it takes more
            // bytes than writeTypedList; a null list is written as a length of -1.
            dest.writeList(this.works);

        }

        public WorkVOS() {
        }

        protected WorkVOS(Parcel in) {
            this.clazzId = in.readString();
            this.clazzName = in.readString();
            // readList appends into an existing list, so a fresh list is created first; when the
            // written list was null nothing is appended, so works comes back as an empty list
            // rather than null.
            this.works = new ArrayList<Work>();
            // The Work class loader lets the Parcel resolve the class names stored by writeList
            // when it rebuilds each element.
            in.readList(this.works, Work.class.getClassLoader());
        }

        public String getClazzName() {
            return clazzName;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it also change this object.
         */
        public List<Work> getWorks() {
            return works;
        }

        public void setWorks(List<Work> works) {
            this.works = works;
        }


    }

    /**
     * One work item with two int point values and two Strings; the ints default to 0 when built
     * with the no-arg constructor.
     */
    public static class Work implements Parcelable {

        public static final Creator<Work> CREATOR = new Creator<Work>() {
            @Override
            public Work createFromParcel(Parcel in) {
                return new Work(in);
            }

            @Override
            public Work[] newArray(int size) {
                return new Work[size];
            }
        };

        private int assignPoint;
        private int finishPoint;
        private String workId;
        private String createDate;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two ints and then two Strings; the constructor below reads them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.assignPoint);
            dest.writeInt(this.finishPoint);
            dest.writeString(this.workId);
            dest.writeString(this.createDate);
        }

        public Work() {
        }

        /**
         * Read order matches writeToParcel: assignPoint, finishPoint, workId, createDate.
         */
        protected Work(Parcel in) {
            this.assignPoint = in.readInt();
            this.finishPoint = in.readInt();
            this.workId = in.readString();
            this.createDate = in.readString();
        }

        public int getAssignPoint() {
            return assignPoint;
        }

        public void setAssignPoint(int assignPoint) {
            this.assignPoint = assignPoint;
        }

        public int getFinishPoint() {
            return finishPoint;
        }

        public void setFinishPoint(int finishPoint) {
            this.finishPoint = finishPoint;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }

    /**
     * One action of the task, with its limits, point counts and completion state; instances are
     * read and written through its CREATOR by the outer bean's typed-list calls.
     */
    public static class ActionListEntity implements Parcelable {

        private String actionId;
        private String id;
        private String functionName;
        private String ruleId;
        private String taskId;
        private int sort;
        private int maxDaily;
        private int maxWeekly;
        private int maxTotal;
        /**
         * A separate value from the outer bean's field of the same name; each is written by its
         * own writeToParcel.
         */
        private int maxTotalPoint;
        private int actionTotalPoint;
        private int experience;
        private int finishTimes;
        private int point; // 任务中该项动作的积分
        private boolean hasFinish;
        private String actionCode;
        private int actionCompleteTimes;
        private String inspiritType;
        private int actionTopInspiritType;

        /**
         * Passed to Parcel.createTypedArrayList by the outer constructor to rebuild each action
         * from its written fields.
         */
        public static final Creator<ActionListEntity> CREATOR = new Creator<ActionListEntity>() {
            @Override
            public ActionListEntity createFromParcel(Parcel in) {
                return new ActionListEntity(in);
            }

            @Override
            public ActionListEntity[] newArray(int size) {
                return new ActionListEntity[size];
            }
        };
        public String getId() {
            return id;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in an order unlike their declaration order; the Parcel constructor
         * copies this sequence exactly, so a new field must go at the same position in both
         * methods, or every later read shifts onto the wrong value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.maxWeekly);
            dest.writeString(this.functionName);
            dest.writeInt(this.maxTotal);
            dest.writeString(this.actionId);
            dest.writeString(this.actionCode);
            dest.writeString(this.id);
            dest.writeInt(this.maxDaily);
            dest.writeInt(this.sort);
            dest.writeInt(this.experience);
            dest.writeString(this.ruleId);
            dest.writeInt(this.point);
            dest.writeString(this.taskId);
            dest.writeInt(this.actionTotalPoint);
            dest.writeInt(this.actionTopInspiritType);
            dest.writeInt(this.finishTimes);
            dest.writeString(this.inspiritType);
            dest.writeInt(this.actionCompleteTimes);
            // Parcel here is written with no boolean call, so the flag goes in as a byte: true
            // becomes 1 and false becomes 0.
            dest.writeByte(this.hasFinish ? (byte) 1 : (byte) 0);
            dest.writeInt(this.maxTotalPoint);
        }

        public ActionListEntity() {
        }

        /**
         * Reads the 19 fields in the same sequence as writeToParcel; for example maxWeekly is read
         * first because it was written first.
         */
        protected ActionListEntity(Parcel in) {
            this.maxWeekly = in.readInt();
            this.functionName = in.readString();
            this.maxTotal = in.readInt();
            this.actionId = in.readString();
            this.actionCode = in.readString();
            this.id = in.readString();
            this.maxDaily = in.readInt();
            this.sort = in.readInt();
            this.experience = in.readInt();
            this.ruleId = in.readString();
            this.point = in.readInt();
            this.taskId = in.readString();
            this.actionTotalPoint = in.readInt();
            this.actionTopInspiritType = in.readInt();
            this.finishTimes = in.readInt();
            this.inspiritType = in.readString();
            this.actionCompleteTimes = in.readInt();
            // Any nonzero byte reads as true, so a written 1 gives back hasFinish == true.
            this.hasFinish = in.readByte() != 0;
            this.maxTotalPoint = in.readInt();
        }

        public int getMaxWeekly() {
            return maxWeekly;
        }

        public void setMaxWeekly(int maxWeekly) {
            this.maxWeekly = maxWeekly;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMaxTotalPoint() {
            return maxTotalPoint;
        }

        public void setMaxTotalPoint(int maxTotalPoint) {
            this.maxTotalPoint = maxTotalPoint;
        }

        public int getActionTotalPoint() {
            return actionTotalPoint;
        }

        public void setActionTotalPoint(int actionTotalPoint) {
            this.actionTotalPoint = actionTotalPoint;
        }

        public int getFinishTimes() {
            return finishTimes;
        }

        public void setFinishTimes(int finishTimes) {
            this.finishTimes = finishTimes;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getPoint() {
            return point;
        }

        /**
         * Unlike most setters here, this one returns the entity, so calls can be chained, for
         * example entity.setPoint(5).setHasFinish(true).
         */
        public ActionListEntity setPoint(int point) {
            this.point = point;
            return this;
        }

        public int getMaxDaily() {
            return maxDaily;
        }

        public void setMaxDaily(int maxDaily) {
            this.maxDaily = maxDaily;
        }

        public int getMaxTotal() {
            return maxTotal;
        }

        public void setMaxTotal(int maxTotal) {
            this.maxTotal = maxTotal;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public boolean isHasFinish() {
            return hasFinish;
        }

        /**
         * Also returns this, which allows chaining with setPoint.
         */
        public ActionListEntity setHasFinish(boolean hasFinish) {
            this.hasFinish = hasFinish;
            return this;
        }

        public String getActionCode() {
            return actionCode;
        }

        public void setActionCode(String actionCode) {
            this.actionCode = actionCode;
        }

        public int getActionCompleteTimes() {
            return actionCompleteTimes;
        }

        public void setActionCompleteTimes(int actionCompleteTimes) {
            this.actionCompleteTimes = actionCompleteTimes;
        }

        public int getActionTopInspiritType() {
            return actionTopInspiritType;
        }

        public void setActionTopInspiritType(int actionTopInspiritType) {
            this.actionTopInspiritType = actionTopInspiritType;
        }

        public String getInspiritType() {
            return inspiritType;
        }

        public void setInspiritType(String inspiritType) {
            this.inspiritType = inspiritType;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: hasFinish, name, actionList, id, category, and so on down to isLoop. The Parcel
     * constructor must read in the same order, because a Parcel holds no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as a single byte, 1 for true and 0 for false, and read back by comparing with 0.
        dest.writeByte(this.hasFinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        // writeTypedList writes the size and then each action's own fields with no class name; a
        // null list is written as -1.
        dest.writeTypedList(this.actionList);
        dest.writeString(this.id);
        dest.writeString(this.category);
        dest.writeString(this.inspiritRemarks);
        dest.writeString(this.needPull);
        dest.writeString(this.awardAfterFinish);
        dest.writeString(this.finishType);
        dest.writeString(this.seriesType);
        dest.writeInt(this.finishDay);
        dest.writeString(this.jumpType);
        dest.writeString(this.jumpLink);
        dest.writeString(this.pullDate);
        dest.writeString(this.remarks);
        // writeParcelable stores the class name before the contents; a null inviteInfo is written
        // as a null name and read back as null.
        dest.writeParcelable(this.inviteInfo, flags);
        // Typed list of class groups; each WorkVOS then writes its own works with writeList.
        dest.writeTypedList(this.clazzWorkVOS);
        dest.writeInt(this.extraExperience);
        dest.writeInt(this.extraPoint);
        dest.writeInt(this.maxTotalPoint);
        dest.writeString(this.isLoop);

    }

    /**
     * Reconstructs the task field by field in writeToParcel's order; a mismatch in any step would
     * corrupt every value read after it.
     */
    protected UserTaskDetailBean(Parcel in) {
        this.hasFinish = in.readByte() != 0;
        this.name = in.readString();
        // Rebuilds the action list through ActionListEntity.CREATOR; it yields null when the
        // written size was -1.
        this.actionList = in.createTypedArrayList(ActionListEntity.CREATOR);
        this.id = in.readString();
        this.category = in.readString();
        this.inspiritRemarks = in.readString();
        this.needPull = in.readString();
        this.awardAfterFinish = in.readString();
        this.finishType = in.readString();
        this.seriesType = in.readString();
        this.finishDay = in.readInt();
        this.jumpType = in.readString();
        this.jumpLink = in.readString();
        this.pullDate = in.readString();
        this.remarks = in.readString();
        // The InviteInfo class loader is used to resolve the class name written by
        // writeParcelable.
        this.inviteInfo = in.readParcelable(InviteInfo.class.getClassLoader());
        this.clazzWorkVOS = in.createTypedArrayList(WorkVOS.CREATOR);
        this.extraExperience = in.readInt();
        this.extraPoint = in.readInt();
        this.maxTotalPoint = in.readInt();
        this.isLoop = in.readString();

    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this task.
     */
    public List<ActionListEntity> getActionList() {
        return actionList;
    }

    /**
     * Stores the caller's list reference without copying; later changes to that list show up in
     * this object.
     */
    public void setActionList(List<ActionListEntity> actionList) {
        this.actionList = actionList;
    }

    public List<WorkVOS> getClazzWorkVOS() {
        return clazzWorkVOS;
    }

    public void setClazzWorkVOS(List<WorkVOS> clazzWorkVOS) {
        this.clazzWorkVOS = clazzWorkVOS;
    }

    public InviteInfo getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(InviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInspiritRemarks() {
        return inspiritRemarks;
    }

    public void setInspiritRemarks(String inspiritRemarks) {
        this.inspiritRemarks = inspiritRemarks;
    }

    public int getFinishDay() {
        return finishDay;
    }

    public void setFinishDay(int finishDay) {
        this.finishDay = finishDay;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsLoop() {
        return isLoop;
    }

    public void setIsLoop(String isLoop) {
        this.isLoop = isLoop;
    }

    public String getNeedPull() {
        return needPull;
    }

    public void setNeedPull(String needPull) {
        this.needPull = needPull;
    }

    public String getAwardAfterFinish() {
        return awardAfterFinish;
    }

    public void setAwardAfterFinish(String awardAfterFinish) {
        this.awardAfterFinish = awardAfterFinish;
    }

    public String getFinishType() {
        return finishType;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public String getPullDate() {
        return pullDate;
    }

    public void setPullDate(String pullDate) {
        this.pullDate = pullDate;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boolean getter named with the is prefix on the field name, giving isHasFinish.
     */
    public boolean isHasFinish() {
        return hasFinish;
    }

    public void setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
    }

    /**
     * This is the task-level total; each ActionListEntity carries its own maxTotalPoint.
     */
    public int getMaxTotalPoint() {
        return maxTotalPoint;
    }

    public void setMaxTotalPoint(int maxTotalPoint) {
        this.maxTotalPoint = maxTotalPoint;
    }

    public int getExtraExperience() {
        return extraExperience;
    }

    public void setExtraExperience(int extraExperience) {
        this.extraExperience = extraExperience;
    }

    public int getExtraPoint() {
        return extraPoint;
    }

    /**
     * Like the other setters here, it accepts any int, including negative values, with no range
     * check.
     */
    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }

}
