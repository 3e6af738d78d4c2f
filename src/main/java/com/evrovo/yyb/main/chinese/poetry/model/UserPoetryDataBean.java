/*
 * Holds the response of PoetryModel.queryuserpoetrydata: a DataBean with the user's level,
 * quantity, background audio link and receive marker, plus a list of PromotionBean entries.
 * fastjson fills all three classes through their setters, so the URL fields pass through
 * Common.getOssUrl while parsing. For parceling, the outer bean writes its nested DataBean with
 * writeParcelable and its list with writeTypedList, and each nested class keeps its own field
 * order.
 */
package com.evrovo.yyb.main.chinese.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class UserPoetryDataBean implements Parcelable {

    private DataBean data;
    private List<PromotionBean> promotionList;

    public UserPoetryDataBean() {
    }

    /**
     * data is read with DataBean's class loader so its CREATOR can be found. createTypedArrayList
     * uses PromotionBean.CREATOR and returns null when a null list was written.
     */
    protected UserPoetryDataBean(Parcel in) {
        data = in.readParcelable(DataBean.class.getClassLoader());
        promotionList = in.createTypedArrayList(PromotionBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // data must be written before promotionList to match the order of the Parcel constructor.
        dest.writeParcelable(data, flags);
        dest.writeTypedList(promotionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserPoetryDataBean> CREATOR = new Creator<UserPoetryDataBean>() {
        @Override
        public UserPoetryDataBean createFromParcel(Parcel in) {
            return new UserPoetryDataBean(in);
        }

        @Override
        public UserPoetryDataBean[] newArray(int size) {
            return new UserPoetryDataBean[size];
        }
    };

    public DataBean getData() {
        return data;
    }

    public List<PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPromotionList(List<PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * Per-user values inside the response. quantity and levelNum are ints, so missing JSON values
     * stay 0.
     */
    public static class DataBean implements Parcelable {

        private String bgmMp3;
        private String havReceive;
        private String levelName;
        private int levelNum;
        private int quantity;
        private String userId;

        public DataBean() {
        }

        /**
         * Read order userId, quantity, levelNum, bgmMp3, levelName, havReceive must match
         * writeToParcel exactly.
         */
        protected DataBean(Parcel in) {
            userId = in.readString();
            quantity = in.readInt();
            levelNum = in.readInt();
            bgmMp3 = in.readString();
            levelName = in.readString();
            havReceive = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeInt(quantity);
            dest.writeInt(levelNum);
            dest.writeString(bgmMp3);
            dest.writeString(levelName);
            dest.writeString(havReceive);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in the outer bean locates this CREATOR to rebuild the nested object.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getBgmMp3() {
            return bgmMp3;
        }

        public String getHavReceive() {
            return havReceive;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getLevelNum() {
            return levelNum;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Stores the OSS-resolved form of the audio link rather than the raw server value.
         */
        public void setBgmMp3(String bgmMp3) {
            this.bgmMp3 = Common.getOssUrl(bgmMp3);
        }

        public void setHavReceive(String havReceive) {
            this.havReceive = havReceive;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setLevelNum(int levelNum) {
            this.levelNum = levelNum;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * One promotion entry with an image link, level name, remarks and type, all strings.
     */
    public static class PromotionBean implements Parcelable {

        private String imageUrl;
        private String levelName;
        private String remarks;
        private String type;

        public PromotionBean() {
        }

        /**
         * Read order remarks, levelName, type, imageUrl must match writeToParcel.
         */
        protected PromotionBean(Parcel in) {
            remarks = in.readString();
            levelName = in.readString();
            type = in.readString();
            imageUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(remarks);
            dest.writeString(levelName);
            dest.writeString(type);
            dest.writeString(imageUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used directly by the outer bean's createTypedArrayList to rebuild each list element.
         */
        public static final Creator<PromotionBean> CREATOR = new Creator<PromotionBean>() {
            @Override
            public PromotionBean createFromParcel(Parcel in) {
                return new PromotionBean(in);
            }

            @Override
            public PromotionBean[] newArray(int size) {
                return new PromotionBean[size];
            }
        };

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getType() {
            return type;
        }

        /**
         * imageUrl is stored after conversion by Common.getOssUrl, while parceling copies the
         * stored value unchanged.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = Common.getOssUrl(imageUrl);
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
