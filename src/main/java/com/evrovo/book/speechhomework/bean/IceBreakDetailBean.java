/*
 * Models one node in a tree of items that carry text, media locations, counters and a flag, and
 * moves the tree between Android components as a Parcelable. Children attach in two ways: directly
 * through list, and grouped under ChildListBean entries in childList, where each entry holds its
 * own list of nodes. The media setters route their argument through Common.getOssUrl, so the
 * stored value is whatever that call returns. writeToParcel, the Parcel constructor and
 * readFromParcel share one field order, and the two lists come last, each child being written
 * through its own writeToParcel.
 */
package com.evrovo.book.speechhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class IceBreakDetailBean implements Parcelable {

    /**
     * Groups of child nodes, each with its own tip. It is written after list and read back through
     * ChildListBean.CREATOR.
     */
    private List<ChildListBean> childList;
    private String id;
    private String frontImage;
    private String videoFile;
    private String content;
    private String translate;
    private String upperName;
    private String letterName;
    private String voiceUrl;
    private int waitTimes;
    private int total;
    private String type;
    private String itemType;
    /**
     * Parcelled as a single byte: 1 for true, 0 for false.
     */
    private boolean isLast;

    private String name;
    private String categoryName;

    private String url;
    private String tip;
    private String tipUrl;
    private String vocal;

    /**
     * Direct child nodes of the same type, so the structure can nest to any depth. A node must not
     * be reachable from itself, or writing the parcel recurses without end.
     */
    private List<IceBreakDetailBean> list;

    /**
     * Stores the result of Common.getOssUrl, not the raw argument, so getFrontImage can return
     * something other than what was passed. The same holds for the setters of videoFile, voiceUrl,
     * url and tipUrl.
     */
    public void setFrontImage(String frontImage) {
        this.frontImage = Common.getOssUrl(frontImage);
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = Common.getOssUrl(videoFile);
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = Common.getOssUrl(voiceUrl);
    }

    public void setUrl(String url) {
        this.url = Common.getOssUrl(url);
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = Common.getOssUrl(tipUrl);
    }

    /**
     * The layout is eight strings, two ints, two strings, one byte, six strings, then list and
     * childList. A new field must be added at the same position in the Parcel constructor and in
     * readFromParcel. Media fields are written as stored, so the getOssUrl result travels, not the
     * raw input.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.frontImage);
        dest.writeString(this.videoFile);
        dest.writeString(this.content);
        dest.writeString(this.translate);
        dest.writeString(this.upperName);
        dest.writeString(this.letterName);
        dest.writeString(this.voiceUrl);
        dest.writeInt(this.waitTimes);
        dest.writeInt(this.total);
        dest.writeString(this.type);
        dest.writeString(this.itemType);
        // The reader turns any nonzero byte back into true.
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.categoryName);
        dest.writeString(this.url);
        dest.writeString(this.tip);
        dest.writeString(this.tipUrl);
        dest.writeString(this.vocal);
        // For a null list, writeTypedList writes a count of -1, which createTypedArrayList turns
        // back into null. An empty list is written as 0 and comes back as an empty list, so the
        // two cases stay distinct.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.childList);
    }

    /**
     * Reassigns every field of this instance and replaces both lists with newly created ones.
     * Fields are set directly rather than through the media setters, so getOssUrl is not applied
     * on read.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.frontImage = source.readString();
        this.videoFile = source.readString();
        this.content = source.readString();
        this.translate = source.readString();
        this.upperName = source.readString();
        this.letterName = source.readString();
        this.voiceUrl = source.readString();
        this.waitTimes = source.readInt();
        this.total = source.readInt();
        this.type = source.readString();
        this.itemType = source.readString();
        this.isLast = source.readByte() != 0;
        this.name = source.readString();
        this.categoryName = source.readString();
        this.url = source.readString();
        this.tip = source.readString();
        this.tipUrl = source.readString();
        this.vocal = source.readString();
        // Uses this class's own CREATOR, so each nested node is rebuilt through the Parcel
        // constructor, recursing to the depth that was written.
        this.list = source.createTypedArrayList(CREATOR);
        this.childList = source.createTypedArrayList(ChildListBean.CREATOR);
    }

    public IceBreakDetailBean() {
    }

    /**
     * Called by CREATOR and reads in exactly the order writeToParcel writes.
     */
    protected IceBreakDetailBean(Parcel in) {
        this.id = in.readString();
        this.frontImage = in.readString();
        this.videoFile = in.readString();
        this.content = in.readString();
        this.translate = in.readString();
        this.upperName = in.readString();
        this.letterName = in.readString();
        this.voiceUrl = in.readString();
        this.waitTimes = in.readInt();
        this.total = in.readInt();
        this.type = in.readString();
        this.itemType = in.readString();
        this.isLast = in.readByte() != 0;
        this.name = in.readString();
        this.categoryName = in.readString();
        this.url = in.readString();
        this.tip = in.readString();
        this.tipUrl = in.readString();
        this.vocal = in.readString();
        // list has to be read before childList because that is the written order. Swapping them
        // would parse child groups as nodes.
        this.list = in.createTypedArrayList(CREATOR);
        this.childList = in.createTypedArrayList(ChildListBean.CREATOR);
    }

    /**
     * Android finds this field by name when a parcel holds this type. It is also passed to
     * createTypedArrayList to rebuild the nested list.
     */
    public static final Parcelable.Creator<IceBreakDetailBean> CREATOR =
            new Parcelable.Creator<IceBreakDetailBean>() {
                @Override
                public IceBreakDetailBean createFromParcel(Parcel source) {
                    return new IceBreakDetailBean(source);
                }

                @Override
                public IceBreakDetailBean[] newArray(int size) {
                    return new IceBreakDetailBean[size];
                }
            };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public String getContent() {
        return content;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLetterName() {
        return letterName;
    }

    public List<IceBreakDetailBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public int getTotal() {
        return total;
    }

    public String getTranslate() {
        return translate;
    }

    public String getType() {
        return type;
    }

    public String getUpperName() {
        return upperName;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public String getVocal() {
        return vocal;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getWaitTimes() {
        return waitTimes;
    }

    /**
     * The getter is named isLast, so its setter is setLast rather than setIsLast.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildList(List<ChildListBean> childList) {
        this.childList = childList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public void setList(List<IceBreakDetailBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpperName(String upperName) {
        this.upperName = upperName;
    }

    public void setVocal(String vocal) {
        this.vocal = vocal;
    }

    public void setWaitTimes(int waitTimes) {
        this.waitTimes = waitTimes;
    }

    /**
     * A group of child nodes together with a tip string. This class and IceBreakDetailBean call
     * each other's CREATOR, so parcelling alternates between the two types at each nesting level.
     */
    public static class ChildListBean implements Parcelable {
        private String tip;
        private List<IceBreakDetailBean> list;

        /**
         * Writes tip, then the nodes. A null list is written as a -1 count and read back as null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tip);
            dest.writeTypedList(this.list);
        }

        public void readFromParcel(Parcel source) {
            this.tip = source.readString();
            this.list = source.createTypedArrayList(IceBreakDetailBean.CREATOR);
        }

        public ChildListBean() {}

        /**
         * Mirrors the writeToParcel order: tip first, then the nodes through
         * IceBreakDetailBean.CREATOR.
         */
        protected ChildListBean(Parcel in) {
            this.tip = in.readString();
            this.list = in.createTypedArrayList(IceBreakDetailBean.CREATOR);
        }

        /**
         * Used by IceBreakDetailBean when it reads childList.
         */
        public static final Parcelable.Creator<ChildListBean> CREATOR =
                new Parcelable.Creator<ChildListBean>() {
                    @Override
                    public ChildListBean createFromParcel(Parcel source) {
                        return new ChildListBean(source);
                    }

                    @Override
                    public ChildListBean[] newArray(int size) {
                        return new ChildListBean[size];
                    }
                };

        /**
         * Returns 0 because there are no file descriptors in the content.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public List<IceBreakDetailBean> getList() {
            return list;
        }

        public String getTip() {
            return tip;
        }

        public void setList(List<IceBreakDetailBean> list) {
            this.list = list;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
