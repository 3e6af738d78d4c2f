/*
 * Describes one podcast series as a Parcelable: an id, a title, two images, an introduction, a
 * sort value and a podcast count. Only the head image goes through Common.getOssUrl in its setter,
 * while setImage stores its value exactly as given. Five strings are written and then two ints.
 * writeToParcel, readFromParcel and the Parcel constructor must all follow that sequence, because
 * values are matched by position only.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PodcastseriesdetailBean implements Parcelable {

    private String id;
    private String title;
    private String image;
    private String headImage;
    private String introduction;
    private int sort;
    private int podcastCount;

    /**
     * Stores the converted value, so getHeadImage returns what getOssUrl produced rather than the
     * argument passed here.
     */
    public void setHeadImage(String headImage) {
        this.headImage = Common.getOssUrl(headImage);
    }
   @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.headImage);
        dest.writeString(this.introduction);
        dest.writeInt(this.sort);
        dest.writeInt(this.podcastCount);
    }

    /**
     * Refills this instance in place from the parcel's current position. headImage is read
     * straight into the field, so a value converted before writing is not converted again.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.image = source.readString();
        this.headImage = source.readString();
        this.introduction = source.readString();
        this.sort = source.readInt();
        this.podcastCount = source.readInt();
    }

    public PodcastseriesdetailBean() {
    }

    /**
     * Builds a new object for CREATOR, using the same read order as readFromParcel.
     */
    protected PodcastseriesdetailBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.headImage = in.readString();
        this.introduction = in.readString();
        this.sort = in.readInt();
        this.podcastCount = in.readInt();
    }

    /**
     * Parcelable requires this to rebuild instances. newArray allocates an array of nulls.
     */
    public static final Parcelable.Creator<PodcastseriesdetailBean> CREATOR = new Parcelable.Creator<PodcastseriesdetailBean>() {
        @Override
        public PodcastseriesdetailBean createFromParcel(Parcel source) {
            return new PodcastseriesdetailBean(source);
        }

        @Override
        public PodcastseriesdetailBean[] newArray(int size) {
            return new PodcastseriesdetailBean[size];
        }
    };

    public String getHeadImage() {
        return headImage;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPodcastCount() {
        return podcastCount;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unlike setHeadImage, this keeps the value unchanged and makes no getOssUrl call.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPodcastCount(int podcastCount) {
        this.podcastCount = podcastCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
