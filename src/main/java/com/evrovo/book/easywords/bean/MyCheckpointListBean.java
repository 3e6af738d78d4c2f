/*
 * Holds one checkpoint record for a user: ids, dates, a nested UserBean, timing strings, success
 * and failure counts for items and questions, a flag, progress numbers and a details string with
 * its parsed form. getDetailList is the only method with logic. It uses fastjson to turn the
 * details text into SubmitCheckPointItem objects, caching them in detailList until that list is
 * non-empty. Both the raw details string and the parsed detailList are parcelled, the user through
 * UserBean's own CREATOR, so a rebuilt bean can return the list without parsing again.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MyCheckpointListBean implements Parcelable{

    private String id;
    private String createDate;
    private String updateDate;
    private UserBean user;
    private String checkpointId;
    private String spendSeconds;
    private String finishType;
    private int totalCount;
    private int successCount;
    private int faildCount;
    private String details;
    private String startTime;
    private String endTime;
    private String checkpointparentId;
    private String userId;
    private int totalQuesCount;
    private int successQuesCount;
    private int faildQuesCount;
    private int successFlag;
    private String info;
    private int currentNum;
    private int totalNum;
    /**
     * Parsed form of details, kept apart from it. It is filled by getDetailList, setDetailList or
     * the Parcel constructor.
     */
    private List<SubmitCheckPointItem> detailList;

    /**
     * Reuses detailList only when it is non-null and non-empty. Otherwise it starts from a new
     * empty ArrayList and, if details has text, replaces that with JSON.parseArray's result. Null
     * or empty details therefore yields an empty list, and text that parses to zero items is
     * parsed again on every call. Once a non-empty list is cached, a later setDetails does not
     * change what this returns until setDetailList replaces the list.
     */
    public List<SubmitCheckPointItem> getDetailList() {
        if (detailList == null || detailList.isEmpty()) {
            detailList = new ArrayList<>();
            if (!TextUtils.isEmpty(details)) {
               detailList =  JSON.parseArray(details, SubmitCheckPointItem.class);
            }
        }
        return detailList;
    }

    //----------实现Parcelable接口---------------


    protected MyCheckpointListBean(Parcel in) {
        // Reads in the same order writeToParcel writes. The nested user is read with UserBean's
        // class loader so its CREATOR can be found. detailList is rebuilt with
        // SubmitCheckPointItem.CREATOR, and a list written as null comes back as null.
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        user = in.readParcelable(UserBean.class.getClassLoader());
        checkpointId = in.readString();
        spendSeconds = in.readString();
        finishType = in.readString();
        totalCount = in.readInt();
        successCount = in.readInt();
        faildCount = in.readInt();
        details = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        checkpointparentId = in.readString();
        userId = in.readString();
        totalQuesCount = in.readInt();
        successQuesCount = in.readInt();
        faildQuesCount = in.readInt();
        successFlag = in.readInt();
        info = in.readString();
        currentNum = in.readInt();
        totalNum = in.readInt();
        detailList = in.createTypedArrayList(SubmitCheckPointItem.CREATOR);
    }


    /**
     * Found by name when unparcelling; it delegates to the Parcel constructor.
     */
    public static final Creator<MyCheckpointListBean> CREATOR = new Creator<MyCheckpointListBean>() {
        @Override
        public MyCheckpointListBean createFromParcel(Parcel in) {
            return new MyCheckpointListBean(in);
        }

        @Override
        public MyCheckpointListBean[] newArray(int size) {
            return new MyCheckpointListBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-three values. writeParcelable records the user's class name before its fields.
     * writeTypedList writes a count, -1 for a null list, then each item without class names. Any
     * new field must be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeParcelable(user, flags);
        dest.writeString(checkpointId);
        dest.writeString(spendSeconds);
        dest.writeString(finishType);
        dest.writeInt(totalCount);
        dest.writeInt(successCount);
        dest.writeInt(faildCount);
        dest.writeString(details);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(checkpointparentId);
        dest.writeString(userId);
        dest.writeInt(totalQuesCount);
        dest.writeInt(successQuesCount);
        dest.writeInt(faildQuesCount);
        dest.writeInt(successFlag);
        dest.writeString(info);
        dest.writeInt(currentNum);
        dest.writeInt(totalNum);
        dest.writeTypedList(detailList);
    }

    /**
     * Leaves every field null or zero, so getDetailList on a fresh bean returns an empty list.
     */
    public MyCheckpointListBean() {
    }

    public String getCheckpointId() {
        return checkpointId;
    }

    public String getCheckpointparentId() {
        return checkpointparentId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getDetails() {
        return details;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFaildCount() {
        return faildCount;
    }

    public int getFaildQuesCount() {
        return faildQuesCount;
    }

    public String getFinishType() {
        return finishType;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getSpendSeconds() {
        return spendSeconds;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getSuccessFlag() {
        return successFlag;
    }

    public int getSuccessQuesCount() {
        return successQuesCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public UserBean getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    public void setCheckpointparentId(String checkpointparentId) {
        this.checkpointparentId = checkpointparentId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    /**
     * A non-empty list set here is returned as is by getDetailList, whatever details holds.
     * Setting null or an empty list makes the next getDetailList fall back to parsing details.
     */
    public void setDetailList(List<SubmitCheckPointItem> detailList) {
        this.detailList = detailList;
    }

    /**
     * Changes only the raw text. A non-empty cached detailList is not refreshed by this call.
     */
    public void setDetails(String details) {
        this.details = details;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFaildCount(int faildCount) {
        this.faildCount = faildCount;
    }

    public void setFaildQuesCount(int faildQuesCount) {
        this.faildQuesCount = faildQuesCount;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSpendSeconds(String spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setSuccessFlag(int successFlag) {
        this.successFlag = successFlag;
    }

    public void setSuccessQuesCount(int successQuesCount) {
        this.successQuesCount = successQuesCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Nested holder for the record's user: id, name, favoriteNum, gegion and availablePoint. Both
     * writeToParcel and the Parcel constructor move these as a string, a string, an int, a string
     * and an int, in that order.
     */
    public static class UserBean implements Parcelable {

        private String id;
        private String name;
        private int favoriteNum;
        private String gegion;
        private int availablePoint;

        //------------实现Parcelable接口----------------

        protected UserBean(Parcel in) {
            // Must mirror writeToParcel below. Here the reader comes before the writer in the
            // source, so a new field needs a change in both places.
            id = in.readString();
            name = in.readString();
            favoriteNum = in.readInt();
            gegion = in.readString();
            availablePoint = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(favoriteNum);
            dest.writeString(gegion);
            dest.writeInt(availablePoint);
        }

        /**
         * Used by the outer bean's readParcelable, which looks up this field through the class
         * loader passed there.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Leaves all strings null and both ints zero until the setters run.
         */
        public UserBean() {
        }

        public int getAvailablePoint() {
            return availablePoint;
        }

        public int getFavoriteNum() {
            return favoriteNum;
        }

        public String getGegion() {
            return gegion;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvailablePoint(int availablePoint) {

            this.availablePoint = availablePoint;
        }

        public void setFavoriteNum(int favoriteNum) {

            this.favoriteNum = favoriteNum;
        }

        public void setGegion(String gegion) {

            this.gegion = gegion;
        }

        public void setId(String id) {

            this.id = id;
        }

        public void setName(String name) {

            this.name = name;
        }
    }
}
