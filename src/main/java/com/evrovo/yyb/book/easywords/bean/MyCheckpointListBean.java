/*
 * Holds one checkpoint attempt record: identifiers, timestamps kept as strings, the user, success
 * and failure tallies, and the per-item detail stored as JSON text in details. getDetailList
 * parses that text into SubmitCheckPointItem objects on demand and caches them in detailList. Only
 * the text is parceled, and the receiving side rebuilds the list from it. The record and its
 * nested UserBean both implement Parcelable by writing fields in a fixed order that their Parcel
 * constructors read back in the same order, with the user written as its own nested parcelable.
 */
package com.evrovo.yyb.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 闯关记录实体类
 */

public class MyCheckpointListBean implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    /**
     * Nested user summary; it is parceled with writeParcelable, so a null user is written as a
     * null marker and read back as null.
     */
    private UserBean user;
    private String checkpointId;
    /**
     * Kept as a String and parceled with writeString, unlike the int spendSeconds in
     * SubmitCheckPointItem, so callers needing arithmetic must parse it.
     */
    private String spendSeconds;
    private String finishType;
    private int totalCount;
    private int successCount;
    private int faildCount;
    /**
     * Raw JSON array text of the detail items; it is the only form of the details that
     * writeToParcel carries, and getDetailList parses it.
     */
    private String details;
    private String startTime;
    private String endTime;
    private String checkpointparentId;
    private String userId;
    private int totalQuesCount;
    private int successQuesCount;
    private int faildQuesCount;
    private String successFlag;
    private String info;
    private int currentNum;
    private int totalNum;
    /**
     * Parsed cache of details; it is not written to the Parcel, so after unparceling it starts
     * null and getDetailList rebuilds it from details.
     */
    private List<SubmitCheckPointItem> detailList;

    /**
     * Returns the cached list when it holds at least one element; otherwise it parses details with
     * fastjson. For details holding a two-element JSON array, the first call yields two items and
     * later calls return that same list.
     */
    public List<SubmitCheckPointItem> getDetailList() {
        // An empty list counts as not loaded, so an empty list given to setDetailList is replaced
        // by a fresh parse on the next call. When details is null or empty, each call allocates a
        // new empty ArrayList.
        if (detailList == null || detailList.isEmpty()) {
            detailList = new ArrayList<>();
            if (!TextUtils.isEmpty(details)) {
                // Nothing here catches a parse failure, so any exception fastjson raises for
                // malformed text propagates out of this getter.
                detailList = JSON.parseArray(details, SubmitCheckPointItem.class);
            }
        }
        return detailList;
    }

    public void setDetailList(List<SubmitCheckPointItem> detailList) {
        this.detailList = detailList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getCheckpointId() {
        return checkpointId;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    public String getSpendSeconds() {
        return spendSeconds;
    }

    public void setSpendSeconds(String spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public String getFinishType() {
        return finishType;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFaildCount() {
        return faildCount;
    }

    public void setFaildCount(int faildCount) {
        this.faildCount = faildCount;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCheckpointparentId() {
        return checkpointparentId;
    }

    public void setCheckpointparentId(String checkpointparentId) {
        this.checkpointparentId = checkpointparentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public int getSuccessQuesCount() {
        return successQuesCount;
    }

    public void setSuccessQuesCount(int successQuesCount) {
        this.successQuesCount = successQuesCount;
    }

    public int getFaildQuesCount() {
        return faildQuesCount;
    }

    public void setFaildQuesCount(int faildQuesCount) {
        this.faildQuesCount = faildQuesCount;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * User summary embedded in the record; it parcels two ints and three strings in the order id,
     * name, favoriteNum, gegion, availablePoint.
     */
    public static class UserBean implements Parcelable {

        private String id;
        private String name;
        private int favoriteNum;
        private String gegion;
        private int availablePoint;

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

        public int getFavoriteNum() {
            return favoriteNum;
        }

        public void setFavoriteNum(int favoriteNum) {
            this.favoriteNum = favoriteNum;
        }

        public String getGegion() {
            return gegion;
        }

        public void setGegion(String gegion) {
            this.gegion = gegion;
        }

        public int getAvailablePoint() {
            return availablePoint;
        }

        public void setAvailablePoint(int availablePoint) {
            this.availablePoint = availablePoint;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.favoriteNum);
            dest.writeString(this.gegion);
            dest.writeInt(this.availablePoint);
        }

        public UserBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding or reordering a
         * field on one side only shifts every later value.
         */
        protected UserBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.favoriteNum = in.readInt();
            this.gegion = in.readString();
            this.availablePoint = in.readInt();
        }

        /**
         * The static CREATOR that the Parcel framework looks up to rebuild UserBean, including
         * when readParcelable restores the user field of the outer record.
         */
        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values in a fixed order, mirrored by the Parcel constructor below; detailList is
     * not written, so only details travels and the receiver re-derives the list from it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        // writeParcelable stores the class name ahead of the fields, which lets readParcelable on
        // the other side locate UserBean's CREATOR.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.checkpointId);
        dest.writeString(this.spendSeconds);
        dest.writeString(this.finishType);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.successCount);
        dest.writeInt(this.faildCount);
        dest.writeString(this.details);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.checkpointparentId);
        dest.writeString(this.userId);
        dest.writeInt(this.totalQuesCount);
        dest.writeInt(this.successQuesCount);
        dest.writeInt(this.faildQuesCount);
        dest.writeString(this.successFlag);
        dest.writeString(this.info);
        dest.writeInt(this.currentNum);
        dest.writeInt(this.totalNum);
    }

    public MyCheckpointListBean() {
    }

    /**
     * Must read the 22 values in writeToParcel's order; ints and strings are untagged in a Parcel,
     * so a mismatch can misassign fields instead of failing cleanly.
     */
    protected MyCheckpointListBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        // Passing UserBean's class loader lets the class name stored by writeParcelable be
        // resolved to UserBean and its CREATOR.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.checkpointId = in.readString();
        this.spendSeconds = in.readString();
        this.finishType = in.readString();
        this.totalCount = in.readInt();
        this.successCount = in.readInt();
        this.faildCount = in.readInt();
        this.details = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.checkpointparentId = in.readString();
        this.userId = in.readString();
        this.totalQuesCount = in.readInt();
        this.successQuesCount = in.readInt();
        this.faildQuesCount = in.readInt();
        this.successFlag = in.readString();
        this.info = in.readString();
        this.currentNum = in.readInt();
        this.totalNum = in.readInt();
    }

    /**
     * Creator the Parcel framework uses to rebuild records; newArray serves typed array reads.
     */
    public static final Parcelable.Creator<MyCheckpointListBean> CREATOR = new Parcelable.Creator<MyCheckpointListBean>() {
        @Override
        public MyCheckpointListBean createFromParcel(Parcel source) {
            return new MyCheckpointListBean(source);
        }

        @Override
        public MyCheckpointListBean[] newArray(int size) {
            return new MyCheckpointListBean[size];
        }
    };
}
