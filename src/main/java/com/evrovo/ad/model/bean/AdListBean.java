/*
 * Holds one ad list entry, mostly as plain strings, plus a list of AdvertiseMaterialInfo
 * code/value pairs, and moves it between Android components as a Parcelable. Two nested Parcelable
 * types, ParamSet and ImageRelationsEntity, follow the same pattern for their own fields. In each
 * type, writeToParcel and the Parcel constructor must handle fields in the same order, and CREATOR
 * calls that constructor on the receiving end. Getters and setters for the m-prefixed fields drop
 * the prefix in their names; for example, getPositionId returns mPositionId.
 */
package com.evrovo.ad.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * desc 广告列表bean
 */

public class AdListBean implements Parcelable {
    private String androidLinkUrl;//跳转地址
    private String iosLinkUrl;
    private String updateDate;
    private String createBy;
    private String updateBy;
    private String name;
    private String h5LinkUrl;
    private String id;
    private String state;
    private String updateAccount;
    private String createDate;
    private String imageUrl;
    private String shareUrl;
    private String shareType;
    private String content;
    private String advType;//广告类型


    /**
     * Kept as a single String, not as a ParamSet object, and nothing in this class converts
     * between the two.
     */
    private String paramSet;//广告参数设置详情
    private String mPositionId;//广告位置id
    private String mHavUserId;//用户选择推广参数集合

    /**
     * This is the only non-string field. It is parcelled last with writeTypedList, so each element
     * goes through AdvertiseMaterialInfo.writeToParcel.
     */
    private List<AdvertiseMaterialInfo> mLibraryParamList;//广告素材信息集合
    private String mLibraryName;//广告素材名称
    private String mSubject;//用户学科集合
    private String mExpandStr;//广告属性详情

    /**
     * Pairs a page name with its parameter string and parcels both, pageParam first and then
     * pageName. The read constructor follows the same order.
     */
    public static class ParamSet implements Parcelable {
        /*
           "pageParam":"跳转页面普通参数",
           "pageName":"跳转普通页面路由名称"
        * */
        private String pageParam;
        private String pageName;

        public String getPageName() {
            return pageName;
        }

        public String getPageParam() {
            return pageParam;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPageParam(String pageParam) {
            this.pageParam = pageParam;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match ParamSet(Parcel). Swapping these two lines without swapping the
            // reads would exchange the two values after unparceling.
            dest.writeString(this.pageParam);
            dest.writeString(this.pageName);
        }

        public ParamSet() {
        }

        protected ParamSet(Parcel in) {
            this.pageParam = in.readString();
            this.pageName = in.readString();
        }

        /**
         * Lets the platform rebuild a ParamSet from a Parcel, for example when one is stored
         * inside a Bundle.
         */
        public static final Creator<ParamSet> CREATOR = new Creator<ParamSet>() {
            @Override
            public ParamSet createFromParcel(Parcel source) {
                return new ParamSet(source);
            }

            @Override
            public ParamSet[] newArray(int size) {
                return new ParamSet[size];
            }
        };
    }

    /**
     * Six string fields describing one image entry, parcelled in declaration order: createBy,
     * imageUrl, id, imageSize, advertiseId, createDate.
     */
    public static class ImageRelationsEntity implements Parcelable {
        /*
        "advertiseId": "广告ID",
        "createBy": "创建人",
        "createDate": "创建时间",
        "id": "ID",
        "imageSize": "图片比例",
        "imageUrl": "图片地址"
        * */
        private String createBy;
        private String imageUrl;
        private String id;
        private String imageSize;
        private String advertiseId;
        private String createDate;

        public String getAdvertiseId() {
            return advertiseId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public String getImageSize() {
            return imageSize;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setAdvertiseId(String advertiseId) {
            this.advertiseId = advertiseId;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageSize(String imageSize) {
            this.imageSize = imageSize;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The read constructor expects exactly this sequence. Because every field is a String,
            // a mismatch would not fail; it would quietly put values into the wrong fields.
            dest.writeString(this.createBy);
            dest.writeString(this.imageUrl);
            dest.writeString(this.id);
            dest.writeString(this.imageSize);
            dest.writeString(this.advertiseId);
            dest.writeString(this.createDate);
        }

        public ImageRelationsEntity() {
        }

        protected ImageRelationsEntity(Parcel in) {
            this.createBy = in.readString();
            this.imageUrl = in.readString();
            this.id = in.readString();
            this.imageSize = in.readString();
            this.advertiseId = in.readString();
            this.createDate = in.readString();
        }

        /**
         * Rebuilds ImageRelationsEntity instances. newArray returns an array of nulls of the
         * requested size.
         */
        public static final Creator<ImageRelationsEntity> CREATOR = new Creator<ImageRelationsEntity>() {
            @Override
            public ImageRelationsEntity createFromParcel(Parcel source) {
                return new ImageRelationsEntity(source);
            }

            @Override
            public ImageRelationsEntity[] newArray(int size) {
                return new ImageRelationsEntity[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-two strings are written in a fixed sequence, followed by the material list, and
        // AdListBean(Parcel) reads them back in the same sequence. The m-prefixed strings come
        // after paramSet, and mLibraryName is written before mSubject and mExpandStr, even though
        // the list field is declared between them.
        dest.writeString(this.androidLinkUrl);
        dest.writeString(this.iosLinkUrl);
        dest.writeString(this.updateDate);
        dest.writeString(this.createBy);
        dest.writeString(this.updateBy);
        dest.writeString(this.name);
        dest.writeString(this.h5LinkUrl);
        dest.writeString(this.id);
        dest.writeString(this.state);
        dest.writeString(this.updateAccount);
        dest.writeString(this.createDate);
        dest.writeString(this.imageUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareType);
        dest.writeString(this.content);
        dest.writeString(this.advType);
        dest.writeString(this.paramSet);
        dest.writeString(this.mPositionId);
        dest.writeString(this.mHavUserId);
        dest.writeString(this.mLibraryName);
        dest.writeString(this.mSubject);
        dest.writeString(this.mExpandStr);
        // Written after all the strings so the reader restores it last. writeTypedList records a
        // null list differently from an empty one, so the reader gets null back for null and an
        // empty list for empty.
        dest.writeTypedList(this.mLibraryParamList);
    }

    public AdListBean() {
    }

    protected AdListBean(Parcel in) {
        this.androidLinkUrl = in.readString();
        this.iosLinkUrl = in.readString();
        this.updateDate = in.readString();
        this.createBy = in.readString();
        this.updateBy = in.readString();
        this.name = in.readString();
        this.h5LinkUrl = in.readString();
        this.id = in.readString();
        this.state = in.readString();
        this.updateAccount = in.readString();
        this.createDate = in.readString();
        this.imageUrl = in.readString();
        this.shareUrl = in.readString();
        this.shareType = in.readString();
        this.content = in.readString();
        this.advType = in.readString();
        this.paramSet = in.readString();
        this.mPositionId = in.readString();
        this.mHavUserId = in.readString();
        this.mLibraryName = in.readString();
        this.mSubject = in.readString();
        this.mExpandStr = in.readString();
        // createTypedArrayList builds each element through AdvertiseMaterialInfo.CREATOR and
        // returns an ArrayList, whatever List implementation was originally set.
        this.mLibraryParamList = in.createTypedArrayList(AdvertiseMaterialInfo.CREATOR);
    }

    /**
     * The platform uses this to unparcel an AdListBean. It delegates to the protected constructor,
     * so the read order is kept in one place.
     */
    public static final Parcelable.Creator<AdListBean> CREATOR = new Parcelable.Creator<AdListBean>() {
        @Override
        public AdListBean createFromParcel(Parcel source) {
            return new AdListBean(source);
        }

        @Override
        public AdListBean[] newArray(int size) {
            return new AdListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the parcelled fields, including the nested list elements, carry
        // file descriptors.
        return 0;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExpandStr() {
        return mExpandStr;
    }

    public String getH5LinkUrl() {
        return h5LinkUrl;
    }

    public String getHavUserId() {
        return mHavUserId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIosLinkUrl() {
        return iosLinkUrl;
    }

    public String getLibraryName() {
        return mLibraryName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean and in
     * what writeToParcel writes later.
     */
    public List<AdvertiseMaterialInfo> getLibraryParamList() {
        return mLibraryParamList;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw parameter string; no parsing happens here.
     */
    public String getParamSet() {
        return paramSet;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getState() {
        return state;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getUpdateAccount() {
        return updateAccount;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        this.androidLinkUrl = androidLinkUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExpandStr(String expandStr) {
        mExpandStr = expandStr;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        this.h5LinkUrl = h5LinkUrl;
    }

    public void setHavUserId(String havUserId) {
        mHavUserId = havUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIosLinkUrl(String iosLinkUrl) {
        this.iosLinkUrl = iosLinkUrl;
    }

    public void setLibraryName(String libraryName) {
        mLibraryName = libraryName;
    }

    /**
     * Keeps the reference passed in. A null list is allowed and comes back as null after
     * parceling.
     */
    public void setLibraryParamList(List<AdvertiseMaterialInfo> libraryParamList) {
        mLibraryParamList = libraryParamList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParamSet(String paramSet) {
        this.paramSet = paramSet;
    }

    public void setPositionId(String positionId) {
        mPositionId = positionId;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setUpdateAccount(String updateAccount) {
        this.updateAccount = updateAccount;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
