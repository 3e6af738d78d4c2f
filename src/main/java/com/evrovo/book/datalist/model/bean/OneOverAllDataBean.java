/*
 * Carries a whole-book ability analysis: lead and topic strings, unit theme titles, study goals
 * and practice tasks. Each practice task holds its own goals and a detail list. All three classes
 * are Android Parcelables that write their fields in a fixed order and read them back in that same
 * order. Reading goes either into a new object through the Parcel constructor and CREATOR, or into
 * an existing object through readFromParcel. GoalsBean appears both in the top-level goalsList and
 * inside each PracticeBean.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 整册整体能力分析数据
 */
public class OneOverAllDataBean implements Parcelable {
    // 上册
    private String lead;
    // 一级主题
    private String topic;
    // 单元标题
    private List<String> unitThemes;
    // 学习目标
    private List<GoalsBean> goalsList;
    // 实践目标
    private List<PracticeBean> practiceList;

    /**
     * Empty bean to be filled through the setters.
     */
    public OneOverAllDataBean() {
    }

    /**
     * This order is the contract for both readFromParcel and the Parcel constructor. The string
     * list and the typed lists read back as null when they were written as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lead);
        dest.writeString(this.topic);
        dest.writeStringList(this.unitThemes);
        dest.writeTypedList(this.goalsList);
        dest.writeTypedList(this.practiceList);
    }

    /**
     * Fills this existing object from a Parcel in the same order as the Parcel constructor.
     * Neither calls the other, so both must be kept in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.lead = source.readString();
        this.topic = source.readString();
        this.unitThemes = source.createStringArrayList();
        // GoalsBean.CREATOR and PracticeBean.CREATOR rebuild each element, so reading recurses
        // into the nested classes.
        this.goalsList = source.createTypedArrayList(GoalsBean.CREATOR);
        this.practiceList = source.createTypedArrayList(PracticeBean.CREATOR);
    }

    /**
     * Used by CREATOR; reads the same sequence as readFromParcel, into a fresh object.
     */
    protected OneOverAllDataBean(Parcel in) {
        this.lead = in.readString();
        this.topic = in.readString();
        this.unitThemes = in.createStringArrayList();
        this.goalsList = in.createTypedArrayList(GoalsBean.CREATOR);
        this.practiceList = in.createTypedArrayList(PracticeBean.CREATOR);
    }

    /**
     * Parcelable factory that the framework calls to rebuild single beans and arrays.
     */
    public static final Creator<OneOverAllDataBean> CREATOR = new Creator<OneOverAllDataBean>() {
        @Override
        public OneOverAllDataBean createFromParcel(Parcel source) {
            return new OneOverAllDataBean(source);
        }

        @Override
        public OneOverAllDataBean[] newArray(int size) {
            return new OneOverAllDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean.
     */
    public List<GoalsBean> getGoalsList() {
        return goalsList;
    }

    public String getLead() {
        return lead;
    }

    public List<PracticeBean> getPracticeList() {
        return practiceList;
    }

    public String getTopic() {
        return topic;
    }

    public List<String> getUnitThemes() {
        return unitThemes;
    }

    public void setGoalsList(List<GoalsBean> goalsList) {
        this.goalsList = goalsList;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setPracticeList(List<PracticeBean> practiceList) {
        this.practiceList = practiceList;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUnitThemes(List<String> unitThemes) {
        this.unitThemes = unitThemes;
    }

    /**
     * 学习目标
     */
    public static class GoalsBean implements Parcelable {
        // id
        private String id;
        // 内容
        private String content;
        // 来源? 哪一单元的目标
        private String sortStr;

        /**
         * Empty goal to be filled through the setters.
         */
        public GoalsBean() {
        }

        /**
         * Writes three strings in the order id, content, sortStr; both readers below expect this
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(this.content);
            dest.writeString(this.sortStr);
        }

        /**
         * Refills this goal in place, in the same order as the Parcel constructor below.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.content = source.readString();
            this.sortStr = source.readString();
        }

        protected GoalsBean(Parcel in) {
            this.id = in.readString();
            this.content = in.readString();
            this.sortStr = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in both OneOverAllDataBean and PracticeBean to rebuild goal
         * lists.
         */
        public static final Creator<GoalsBean> CREATOR = new Creator<GoalsBean>() {
            @Override
            public GoalsBean createFromParcel(Parcel source) {
                return new GoalsBean(source);
            }

            @Override
            public GoalsBean[] newArray(int size) {
                return new GoalsBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getSortStr() {
            return sortStr;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortStr(String sortStr) {
            this.sortStr = sortStr;
        }
    }

    /**
     * 实践目标
     */
    public static class PracticeBean implements Parcelable {
        // id
        private String id;
        /**
         * 内容
         */
        private String content;
        private String name;
        // 消息？
        private String message;
        // 明确全册画像/实践总目标时，此为测试题组名
        private String topicName;
        // 目标对象，明确实践目标任务，此为目标对象id集合，json格式。
        // 明确整册画像/理论总目标及实践分目标任务，此为目标对象ids
        private List<String> sortStrList;
        // 该任务下的理论分目标
        private List<GoalsBean> goalsList;
        private List<DetailListBean> detailList;
        // 对应任务下的测试题数量
        private int questionNum;
        // 测试题用时，秒为单位
        private int answerTime;
        /**
         * 用户安排次数，0为未安排，1为安排一次，以此类推。
         */
        private int arranged;
        /**
         * 是否选为预习重点任务，0为否，1为是。
         */
        private int select;
        /**
         * 重点任务数，可以选择的任务数
         */
        private int selectNum;

        /**
         * Empty task; answerTime, arranged, select and the counts start at 0.
         */
        public PracticeBean() {
        }

        /**
         * 除以 60 向上取整 单位分钟
         */
        public int getAnswerTime() {
            // answerTime is held in seconds. Example: 90 gives 1.5 and returns 2, 60 returns 1, 0
            // returns 0. The cast to double keeps the fraction so ceil can round it up; plain
            // integer division would return 1 for 90. setAnswerTime takes seconds, so passing this
            // result back would shrink the stored value.
            return (int) Math.ceil((double) answerTime / 60);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order on the Parcel differs from the field declarations: topicName comes second,
            // and name, message and detailList come last. readFromParcel and the Parcel
            // constructor follow this order, not the declarations.
            dest.writeString(this.id);
            dest.writeString(this.topicName);
            dest.writeString(this.content);
            dest.writeStringList(this.sortStrList);
            dest.writeTypedList(this.goalsList);
            dest.writeInt(this.questionNum);
            dest.writeInt(this.selectNum);
            // Writes the raw seconds, not the minutes that getAnswerTime reports.
            dest.writeInt(this.answerTime);
            dest.writeInt(this.arranged);
            dest.writeInt(this.select);
            dest.writeString(this.name);
            dest.writeString(this.message);
            // Rebuilt on read with DetailListBean.CREATOR; a null list comes back as null.
            dest.writeTypedList(this.detailList);
        }

        /**
         * Refills this task in place, matching writeToParcel read for read.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.topicName = source.readString();
            this.content = source.readString();
            this.sortStrList = source.createStringArrayList();
            this.goalsList = source.createTypedArrayList(GoalsBean.CREATOR);
            this.questionNum = source.readInt();
            this.selectNum = source.readInt();
            this.answerTime = source.readInt();
            this.arranged = source.readInt();
            this.select = source.readInt();
            this.name = source.readString();
            this.message = source.readString();
            this.detailList = source.createTypedArrayList(DetailListBean.CREATOR);
        }

        /**
         * Used by CREATOR; same sequence as readFromParcel.
         */
        protected PracticeBean(Parcel in) {
            this.id = in.readString();
            this.topicName = in.readString();
            this.content = in.readString();
            this.sortStrList = in.createStringArrayList();
            this.goalsList = in.createTypedArrayList(GoalsBean.CREATOR);
            this.questionNum = in.readInt();
            this.selectNum = in.readInt();
            this.answerTime = in.readInt();
            this.arranged = in.readInt();
            this.select = in.readInt();
            this.name = in.readString();
            this.message = in.readString();
            this.detailList = in.createTypedArrayList(DetailListBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the createTypedArrayList call in OneOverAllDataBean to rebuild the practice
         * list.
         */
        public static final Creator<PracticeBean> CREATOR = new Creator<PracticeBean>() {
            @Override
            public PracticeBean createFromParcel(Parcel source) {
                return new PracticeBean(source);
            }

            @Override
            public PracticeBean[] newArray(int size) {
                return new PracticeBean[size];
            }
        };

        public int getArranged() {
            return arranged;
        }

        public String getContent() {
            return content;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public List<GoalsBean> getGoalsList() {
            return goalsList;
        }

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        /**
         * Kept as an int flag; the setter stores any value, not only 0 or 1.
         */
        public int getSelect() {
            return select;
        }

        public int getSelectNum() {
            return selectNum;
        }

        public List<String> getSortStrList() {
            return sortStrList;
        }

        public String getTopicName() {
            return topicName;
        }

        /**
         * Takes seconds; getAnswerTime turns the stored value into whole minutes, rounded up.
         */
        public void setAnswerTime(int answerTime) {
            this.answerTime = answerTime;
        }

        public void setArranged(int arranged) {
            this.arranged = arranged;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        public void setGoalsList(List<GoalsBean> goalsList) {
            this.goalsList = goalsList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }

        public void setSortStrList(List<String> sortStrList) {
            this.sortStrList = sortStrList;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
