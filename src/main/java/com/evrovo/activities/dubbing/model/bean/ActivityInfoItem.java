/*
 * Holds one activity record as a mutable bean and lets Android pass it between components as a
 * Parcelable. The protected Parcel constructor and writeToParcel walk the same fields in the same
 * order, so the two must always change together. The comma-separated city and grade strings are
 * split into lists lazily, on the first read that finds the list missing or empty. The two
 * activity URL setters pass their input through Common helpers before storing it, and
 * getActivityUrl falls back to the second URL when the first is empty.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.activities.words.bean.ConditionBean;
import com.evrovo.activities.dubbingshow.model.DivisionBean;
import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音大赛首页接口
 */
public class ActivityInfoItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String title;
    private String image;
    private String type;
    private long startTime;
    private long endTime;
    private long systime;
    /**
     * Comma-separated source for getCityList; setting it later does not refresh a list that has
     * already been built from an earlier value.
     */
    private String citys;
    /**
     * Comma-separated source for getGradeList, with the same caching rule as citys.
     */
    private String grades;
    private String imageRes;
    private int initNumber;
    private int state;
    private int signNumber;
    private int voteTop;
    private String sort;
    private String other1;
    private String content;
    /**
     * Boxed so it can be absent; a null value survives parcelling through the presence byte
     * written before it.
     */
    private Integer crowdType;
    private String activityUrl;
    private String activityUrlRes;
    private String activitiesDetail;
    private int entersNumber;
    private String titleSynopsis;
    private String showAddress;

    /**
     * Cache filled from citys by getCityList whenever it is null or empty; it is not kept in sync
     * with citys afterwards, and gradeList below follows the same rule for grades.
     */
    private List<String> cityList;
    private List<String> gradeList;
    private int childrenNum;
    private String status;

    private int applyNum;
    private List<ConditionBean> conditions;
    private List<DivisionBean> divisions;



    private String mClazzName;
    private String mProvince;
    private String mTypeName;
    private String mListImg;
    private String mAcSatus;
    private String mAcSatusName;

    /**
     * Rebuilds an instance by reading every field in exactly the order writeToParcel wrote it; a
     * single read out of step shifts all later values into the wrong fields or makes the
     * typed-list reads fail.
     */
    protected ActivityInfoItem(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        title = in.readString();
        image = in.readString();
        type = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        systime = in.readLong();
        citys = in.readString();
        grades = in.readString();
        imageRes = in.readString();
        initNumber = in.readInt();
        state = in.readInt();
        signNumber = in.readInt();
        voteTop = in.readInt();
        sort = in.readString();
        other1 = in.readString();
        content = in.readString();
        // One byte marks whether crowdType was present: 0 means null and no int follows, and any
        // other value means the next int is the value, e.g. bytes 1 then 3 give crowdType 3.
        if (in.readByte() == 0) {
            crowdType = null;
        } else {
            crowdType = in.readInt();
        }
        activityUrl = in.readString();
        activityUrlRes = in.readString();
        activitiesDetail = in.readString();
        entersNumber = in.readInt();
        titleSynopsis = in.readString();
        showAddress = in.readString();
        // A list written as null comes back as null here, so getCityList and getGradeList may
        // still have to rebuild it from the raw strings.
        cityList = in.createStringArrayList();
        gradeList = in.createStringArrayList();
        childrenNum = in.readInt();
        status = in.readString();
        applyNum = in.readInt();
        // The element types must read themselves with their own CREATORs in step with their own
        // writeToParcel, or every field after these lists is misread.
        conditions = in.createTypedArrayList(ConditionBean.CREATOR);
        divisions = in.createTypedArrayList(DivisionBean.CREATOR);
        mClazzName = in.readString();
        mProvince = in.readString();
        mTypeName = in.readString();
        mListImg = in.readString();
        mAcSatus = in.readString();
        mAcSatusName = in.readString();
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; a new field must be added
     * at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(type);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(systime);
        dest.writeString(citys);
        dest.writeString(grades);
        dest.writeString(imageRes);
        dest.writeInt(initNumber);
        dest.writeInt(state);
        dest.writeInt(signNumber);
        dest.writeInt(voteTop);
        dest.writeString(sort);
        dest.writeString(other1);
        dest.writeString(content);
        // writeInt takes a primitive, so passing a null Integer directly would throw
        // NullPointerException on unboxing; the flag byte lets null round-trip.
        if (crowdType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(crowdType);
        }
        dest.writeString(activityUrl);
        dest.writeString(activityUrlRes);
        dest.writeString(activitiesDetail);
        dest.writeInt(entersNumber);
        dest.writeString(titleSynopsis);
        dest.writeString(showAddress);
        dest.writeStringList(cityList);
        dest.writeStringList(gradeList);
        dest.writeInt(childrenNum);
        dest.writeString(status);
        dest.writeInt(applyNum);
        dest.writeTypedList(conditions);
        dest.writeTypedList(divisions);
        dest.writeString(mClazzName);
        dest.writeString(mProvince);
        dest.writeString(mTypeName);
        dest.writeString(mListImg);
        dest.writeString(mAcSatus);
        dest.writeString(mAcSatusName);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate instances and arrays, for
     * example when the bean is carried in an Intent or Bundle.
     */
    public static final Creator<ActivityInfoItem> CREATOR = new Creator<ActivityInfoItem>() {
        @Override
        public ActivityInfoItem createFromParcel(Parcel in) {
            return new ActivityInfoItem(in);
        }

        @Override
        public ActivityInfoItem[] newArray(int size) {
            return new ActivityInfoItem[size];
        }
    };

    /**
     * Returns the cached list, building it from citys when the list is null or empty: "a,b" gives
     * ["a", "b"], while a null or empty citys gives an empty list that is rebuilt on every call.
     * Because String.split drops trailing empty strings, "a,b," also gives ["a", "b"], but ",a"
     * gives ["", "a"]. The field itself is returned, so callers that change the list change this
     * object.
     */
    public List<String> getCityList() {

        if (cityList == null || cityList.isEmpty()) {
            cityList = new ArrayList<>();
            if (!TextUtils.isEmpty(citys)) {
                String[] lists = citys.split(",");
                for (int i = 0; i < lists.length; i++) {
                    cityList.add(lists[i]);
                }
            }
        }
        return cityList;
    }

    /**
     * Same rule as getCityList applied to grades: the list is rebuilt from the comma-separated
     * string whenever it is null or empty, so an empty list passed to setGradeList is replaced on
     * the next read.
     */
    public List<String> getGradeList() {

        if (gradeList == null || gradeList.isEmpty()) {
            gradeList = new ArrayList<>();
            if (!TextUtils.isEmpty(grades)) {
                String[] lists = grades.split(",");
                for (int i = 0; i < lists.length; i++) {
                    gradeList.add(lists[i]);
                }
            }
        }
        return gradeList;
    }

    /**
     * Returns activityUrl unless it is null or empty, in which case activityUrlRes is returned
     * instead, which may itself be null.
     */
    public String getActivityUrl() {
        if (TextUtils.isEmpty(activityUrl)) {
            return getActivityUrlRes();
        }
        return activityUrl;
    }

    /**
     * Stores the value returned by Common.getOssUrl, not the raw argument; the Parcel constructor
     * assigns the field directly and skips this step.
     */
    public void setActivityUrl(String activityUrl) {
        this.activityUrl = Common.getOssUrl(activityUrl);
    }

    /**
     * Stores the value returned by Common.getImgUrl; getActivityUrl hands this value out whenever
     * activityUrl is empty.
     */
    public void setActivityUrlRes(String activityUrlRes) {
        this.activityUrlRes = Common.getImgUrl(activityUrlRes);
    }

    /**
     * Leaves every field at its default, so crowdType and both lists start as null and the ints
     * and longs at 0.
     */
    public ActivityInfoItem() {
    }

    public String getAcSatus() {
        return mAcSatus;
    }

    public String getAcSatusName() {
        return mAcSatusName;
    }

    public String getActivitiesDetail() {
        return activitiesDetail;
    }

    public String getActivityUrlRes() {
        return activityUrlRes;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public String getCitys() {
        return citys;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public List<ConditionBean> getConditions() {
        return conditions;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getCrowdType() {
        return crowdType;
    }

    public List<DivisionBean> getDivisions() {
        return divisions;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEntersNumber() {
        return entersNumber;
    }

    public String getGrades() {
        return grades;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageRes() {
        return imageRes;
    }

    public int getInitNumber() {
        return initNumber;
    }

    public String getListImg() {
        return mListImg;
    }

    public String getOther1() {
        return other1;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public int getSignNumber() {
        return signNumber;
    }

    public String getSort() {
        return sort;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public long getSystime() {
        return systime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSynopsis() {
        return titleSynopsis;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getVoteTop() {
        return voteTop;
    }

    public void setAcSatus(String acSatus) {
        this.mAcSatus = acSatus;
    }

    public void setAcSatusName(String acSatusName) {
        this.mAcSatusName = acSatusName;
    }

    public void setActivitiesDetail(String activitiesDetail) {
        this.activitiesDetail = activitiesDetail;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    /**
     * An empty list set here is discarded and rebuilt from citys on the next getCityList call.
     */
    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    public void setClazzName(String clazzName) {
        this.mClazzName = clazzName;
    }

    public void setConditions(List<ConditionBean> conditions) {
        this.conditions = conditions;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCrowdType(Integer crowdType) {
        this.crowdType = crowdType;
    }

    public void setDivisions(List<DivisionBean> divisions) {
        this.divisions = divisions;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEntersNumber(int entersNumber) {
        this.entersNumber = entersNumber;
    }

    public void setGradeList(List<String> gradeList) {
        this.gradeList = gradeList;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    public void setInitNumber(int initNumber) {
        this.initNumber = initNumber;
    }

    public void setListImg(String listImg) {
        this.mListImg = listImg;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public void setSignNumber(int signNumber) {
        this.signNumber = signNumber;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSynopsis(String titleSynopsis) {
        this.titleSynopsis = titleSynopsis;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVoteTop(int voteTop) {
        this.voteTop = voteTop;
    }
}
