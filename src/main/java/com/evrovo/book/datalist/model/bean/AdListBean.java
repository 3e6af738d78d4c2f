/*
 * Holds one advertisement record as seventeen string fields with plain getters and setters, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must change together. Two nested Parcelable holders,
 * ImageRelationsEntity and ParamSet, follow the same pattern. AdListBean itself keeps no field of
 * either type, and paramSet is kept as a String.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdListBean implements Parcelable {

    private String androidLinkUrl;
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
    private String advType;
    /**
     * Kept as raw text; nothing here converts it into the nested ParamSet type.
     */
    private String paramSet;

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


    public String getH5LinkUrl() {
        return h5LinkUrl;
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

    public String getName() {
        return name;
    }

    public String getParamSet() {
        return paramSet;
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


    public void setH5LinkUrl(String h5LinkUrl) {
        this.h5LinkUrl = h5LinkUrl;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setParamSet(String paramSet) {
        this.paramSet = paramSet;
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

    public void setUpdateAccount(String updateAccount) {
        this.updateAccount = updateAccount;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Parcel.writeString accepts null, so unset fields travel as null and come back null. The
     * order here, androidLinkUrl first and paramSet last, is the read order of the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public AdListBean() {
    }

    /**
     * Reads in exactly the writeToParcel order. A Parcel carries no field names, so reading one
     * field out of place would shift every later value into the wrong field.
     */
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
    }

    /**
     * Android finds this through the public static field named CREATOR when unparcelling; newArray
     * only allocates a null-filled array of the given size.
     */
    public static final Creator<AdListBean> CREATOR = new Creator<AdListBean>() {
        @Override
        public AdListBean createFromParcel(Parcel source) {
            return new AdListBean(source);
        }

        @Override
        public AdListBean[] newArray(int size) {
            return new AdListBean[size];
        }
    };

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Image entry of an advertisement as six strings, parcelled in the order createBy, imageUrl,
     * id, imageSize, advertiseId, createDate, which the Parcel constructor must repeat.
     */
    public static class ImageRelationsEntity implements Parcelable {
        private String createBy;
        private String imageUrl;
        private String id;
        private String imageSize;
        private String advertiseId;
        private String createDate;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.createBy);
            dest.writeString(this.imageUrl);
            dest.writeString(this.id);
            dest.writeString(this.imageSize);
            dest.writeString(this.advertiseId);
            dest.writeString(this.createDate);
        }

        public ImageRelationsEntity() {
        }

        /**
         * Mirror of writeToParcel above; a field added to one must be added to the other at the
         * same place.
         */
        protected ImageRelationsEntity(Parcel in) {
            this.createBy = in.readString();
            this.imageUrl = in.readString();
            this.id = in.readString();
            this.imageSize = in.readString();
            this.advertiseId = in.readString();
            this.createDate = in.readString();
        }

        /**
         * Creator for the nested type, looked up by this exact name like the outer CREATOR.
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

        @Override
        public int describeContents() {
            return 0;
        }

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

    }

    /**
     * Pair of page name and page parameter strings; pageParam is written before pageName, and the
     * Parcel constructor reads them in that order.
     */
    public static class ParamSet implements Parcelable {

        private String pageParam;
        private String pageName;

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public String getPageParam() {
            return pageParam;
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
            dest.writeString(this.pageParam);
            dest.writeString(this.pageName);
        }

        public ParamSet() {
        }

        protected ParamSet(Parcel in) {
            this.pageParam = in.readString();
            this.pageName = in.readString();
        }

        public static final Parcelable.Creator<ParamSet> CREATOR = new Parcelable.Creator<ParamSet>() {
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
}
