/*
 * Holds the detail of one check-in plan as Android Parcelable value objects: the outer bean
 * carries the plan's own fields plus three lists whose elements are the nested DetailsBean,
 * ExtsBean and PlansBean. Instances are filled in two ways. ClockModel parses a response with
 * fastjson, which uses the no-argument constructors and setters. The Parcel constructors rebuild
 * an instance when it is passed between components. In every class the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, and nested lists are rebuilt through
 * the element type's CREATOR.
 */
package com.evrovo.yyb.clazz.student.clock.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level parcelable for a plan's detail; ClockModel.getclockdetail deserializes it from a
 * response and hands it to its listener with setItem.
 */
public class ClockDetailBean implements Parcelable {

    /**
     * Declared first but parceled after clazzId; the Parcel order, not the declaration order, is
     * what the constructor and writeToParcel must agree on.
     */
    private String showDate;
    private String id;
    private String name;
    private String content;
    private String publishTime;
    private int makeUpType;
    private String repeatWeek;
    private String endTime;
    private int submitType;
    private int type;
    private String clazzName;
    private String clazzId;
    private String createDate;
    private int reportDay;
    /**
     * Per-item entries of the plan; the same DetailsBean type is what ClockSubmitBean sends back
     * in its details list.
     */
    private List<DetailsBean> details;
    private List<ExtsBean> exts;
    private List<PlansBean> plans;

    /**
     * Needed by fastjson, which creates the bean with this constructor and then calls the setters
     * for each matching JSON key.
     */
    public ClockDetailBean() {
    }

    /**
     * Reads values positionally, so each read must mirror the write at the same position in
     * writeToParcel. Swapping two lines would hand one field's bytes to another or throw partway
     * through.
     */
    protected ClockDetailBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        content = in.readString();
        publishTime = in.readString();
        makeUpType = in.readInt();
        repeatWeek = in.readString();
        endTime = in.readString();
        submitType = in.readInt();
        type = in.readInt();
        // Each list is rebuilt with its element's CREATOR. A list that was null when written comes
        // back as null, not as an empty list.
        details = in.createTypedArrayList(DetailsBean.CREATOR);
        exts = in.createTypedArrayList(ExtsBean.CREATOR);
        plans = in.createTypedArrayList(PlansBean.CREATOR);
        // The Parcel order resumes with the class fields after the three lists, matching
        // writeToParcel.
        clazzName = in.readString();
        clazzId = in.readString();
        showDate = in.readString();
        createDate = in.readString();
        reportDay = in.readInt();
    }

    /**
     * Writes the same sequence that the Parcel constructor reads; a field added here must also be
     * read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(publishTime);
        dest.writeInt(makeUpType);
        dest.writeString(repeatWeek);
        dest.writeString(endTime);
        dest.writeInt(submitType);
        dest.writeInt(type);
        // Each element is flattened by calling its own writeToParcel, so the nested classes must
        // keep their own read and write orders aligned as well.
        dest.writeTypedList(details);
        dest.writeTypedList(exts);
        dest.writeTypedList(plans);
        dest.writeString(clazzName);
        dest.writeString(clazzId);
        dest.writeString(showDate);
        dest.writeString(createDate);
        dest.writeInt(reportDay);
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to recreate ClockDetailBean instances and arrays
     * from a Parcel.
     */
    public static final Creator<ClockDetailBean> CREATOR = new Creator<ClockDetailBean>() {
        @Override
        public ClockDetailBean createFromParcel(Parcel in) {
            return new ClockDetailBean(in);
        }

        @Override
        public ClockDetailBean[] newArray(int size) {
            return new ClockDetailBean[size];
        }
    };

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setMakeUpType(int makeUpType) {
        this.makeUpType = makeUpType;
    }

    public void setRepeatWeek(String repeatWeek) {
        this.repeatWeek = repeatWeek;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public void setExts(List<ExtsBean> exts) {
        this.exts = exts;
    }

    public void setPlans(List<PlansBean> plans) {
        this.plans = plans;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setReportDay(int reportDay) {
        this.reportDay = reportDay;
    }


    public String getShowDate() {
        return showDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getMakeUpType() {
        return makeUpType;
    }

    public String getRepeatWeek() {
        return repeatWeek;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getSubmitType() {
        return submitType;
    }

    public int getType() {
        return type;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public List<ExtsBean> getExts() {
        return exts;
    }

    public List<PlansBean> getPlans() {
        return plans;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getReportDay() {
        return reportDay;
    }

    /**
     * One entry of a plan's detail list. The same type appears in ClockDetailBean.details,
     * ClockSubmitBean.details and MyProgressBean.detail, so changing its fields or Parcel order
     * affects all three.
     */
    public static class DetailsBean implements Parcelable {

        private int unit;
        private String title;
        private int titleType;
        private int itemViewType;
        private String finish;
        private String type;

        public DetailsBean() {
        }

        /**
         * Order is unit, title, titleType, itemViewType, finish, type, the same order
         * writeToParcel uses below.
         */
        protected DetailsBean(Parcel in) {
            unit = in.readInt();
            title = in.readString();
            titleType = in.readInt();
            itemViewType = in.readInt();
            finish = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(unit);
            dest.writeString(title);
            dest.writeInt(titleType);
            dest.writeInt(itemViewType);
            dest.writeString(finish);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DetailsBean> CREATOR = new Creator<DetailsBean>() {
            @Override
            public DetailsBean createFromParcel(Parcel in) {
                return new DetailsBean(in);
            }

            @Override
            public DetailsBean[] newArray(int size) {
                return new DetailsBean[size];
            }
        };

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleType(int titleType) {
            this.titleType = titleType;
        }

        public void setItemViewType(int itemViewType) {
            this.itemViewType = itemViewType;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getUnit() {
            return unit;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleType() {
            return titleType;
        }

        public int getItemViewType() {
            return itemViewType;
        }

        public String getFinish() {
            return finish;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Per-plan extension settings: three int fields paired with three String fields, parceled ints
     * first and then strings.
     */
    public static class ExtsBean implements Parcelable {

        private int canSubmitAudioS;
        private int canSubmitPicC;
        private int canSubmitVedioS;
        private String audios;
        private String pics;
        private String vedios;

        public ExtsBean() {
        }

        /**
         * Must stay in the same order as writeToParcel further down: the three int flags, then
         * audios, pics, vedios.
         */
        protected ExtsBean(Parcel in) {
            canSubmitAudioS = in.readInt();
            canSubmitPicC = in.readInt();
            canSubmitVedioS = in.readInt();
            audios = in.readString();
            pics = in.readString();
            vedios = in.readString();
        }


        public void setCanSubmitAudioS(int canSubmitAudioS) {
            this.canSubmitAudioS = canSubmitAudioS;
        }

        public void setCanSubmitPicC(int canSubmitPicC) {
            this.canSubmitPicC = canSubmitPicC;
        }

        public void setCanSubmitVedioS(int canSubmitVedioS) {
            this.canSubmitVedioS = canSubmitVedioS;
        }

        public void setAudios(String audios) {
            this.audios = audios;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public void setVedios(String vedios) {
            this.vedios = vedios;
        }

        public int getCanSubmitAudioS() {
            return canSubmitAudioS;
        }

        public int getCanSubmitPicC() {
            return canSubmitPicC;
        }

        public int getCanSubmitVedioS() {
            return canSubmitVedioS;
        }

        public String getAudios() {
            return audios;
        }

        public String getPics() {
            return pics;
        }

        public String getVedios() {
            return vedios;
        }

        /**
         * Placed after the accessors, but it still writes in the order the Parcel constructor
         * above reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(canSubmitAudioS);
            dest.writeInt(canSubmitPicC);
            dest.writeInt(canSubmitVedioS);
            dest.writeString(audios);
            dest.writeString(pics);
            dest.writeString(vedios);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExtsBean> CREATOR = new Creator<ExtsBean>() {
            @Override
            public ExtsBean createFromParcel(Parcel in) {
                return new ExtsBean(in);
            }

            @Override
            public ExtsBean[] newArray(int size) {
                return new ExtsBean[size];
            }
        };
    }

    /**
     * One scheduled entry of a plan; ClockModel.listplan also parses pages of these directly from
     * a response.
     */
    public static class PlansBean implements Parcelable {

        private String planTime;
        private int weekDay;
        private int status;
        private int today;

        public PlansBean() {
        }

        /**
         * Reads planTime first and then the three ints, mirroring writeToParcel.
         */
        protected PlansBean(Parcel in) {
            planTime = in.readString();
            weekDay = in.readInt();
            status = in.readInt();
            today = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(planTime);
            dest.writeInt(weekDay);
            dest.writeInt(status);
            dest.writeInt(today);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PlansBean> CREATOR = new Creator<PlansBean>() {
            @Override
            public PlansBean createFromParcel(Parcel in) {
                return new PlansBean(in);
            }

            @Override
            public PlansBean[] newArray(int size) {
                return new PlansBean[size];
            }
        };

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public void setWeekDay(int weekDay) {
            this.weekDay = weekDay;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToday(int today) {
            this.today = today;
        }

        public String getPlanTime() {
            return planTime;
        }

        public int getWeekDay() {
            return weekDay;
        }

        public int getStatus() {
            return status;
        }

        public int getToday() {
            return today;
        }
    }
}
