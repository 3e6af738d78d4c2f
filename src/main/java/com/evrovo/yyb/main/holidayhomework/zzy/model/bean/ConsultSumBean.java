/*
 * Three-level Parcelable tree. ConsultSumBean holds a type string and two lists of UnListBean.
 * Each UnListBean holds unit and link strings plus a list of ListBean, and each ListBean holds
 * resource fields and an audio string. At every level nested lists are written with writeTypedList
 * and rebuilt with createTypedArrayList and the element class's CREATOR, so a single parcel
 * carries the whole tree. setAudio stores the result of Common.getOssUrl, while unparcelling
 * assigns audio directly. A value set through the setter is therefore parcelled already converted
 * and read back unchanged.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class ConsultSumBean implements Parcelable {


    private String type;
    /**
     * unList and wsList share the element type UnListBean and are parcelled one after the other.
     */
    private List<UnListBean> unList;
    //未参与的
    private List<UnListBean> wsList;


    public ConsultSumBean() {
    }

    /**
     * Read order is type, unList, wsList, matching writeToParcel; swapping the two lists on one
     * side would silently swap their contents.
     */
    protected ConsultSumBean(Parcel in) {
        this.type = in.readString();
        this.unList = in.createTypedArrayList(UnListBean.CREATOR);
        this.wsList = in.createTypedArrayList(UnListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeTypedList(this.unList);
        // Null lists are written as a count of -1 and come back null.
        dest.writeTypedList(this.wsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR, and the parent level passes it to
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<ConsultSumBean> CREATOR = new Parcelable.Creator<ConsultSumBean>() {
        @Override
        public ConsultSumBean createFromParcel(Parcel source) {
            return new ConsultSumBean(source);
        }

        @Override
        public ConsultSumBean[] newArray(int size) {
            return new ConsultSumBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public List<UnListBean> getUnList() {
        return unList;
    }

    public List<UnListBean> getWsList() {
        return wsList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnList(List<UnListBean> unList) {
        this.unList = unList;
    }

    public void setWsList(List<UnListBean> wsList) {
        this.wsList = wsList;
    }

    /**
     * Middle level of the tree; its own list is parcelled last, after the four strings.
     */
    public static class UnListBean implements Parcelable {


        private String unitId;
        private String unitName;
        private String linkType; //跳转类型
        private String title;
        private List<ListBean> list;

        public UnListBean() {
        }

        /**
         * Order is unitId, unitName, linkType, title, list, the same as writeToParcel.
         */
        protected UnListBean(Parcel in) {
            this.unitId = in.readString();
            this.unitName = in.readString();
            this.linkType = in.readString();
            this.title = in.readString();
            this.list = in.createTypedArrayList(ListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.unitId);
            dest.writeString(this.unitName);
            dest.writeString(this.linkType);
            dest.writeString(this.title);
            dest.writeTypedList(this.list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * ConsultSumBean passes this CREATOR when it rebuilds unList and wsList.
         */
        public static final Parcelable.Creator<UnListBean> CREATOR = new Parcelable.Creator<UnListBean>() {
            @Override
            public UnListBean createFromParcel(Parcel source) {
                return new UnListBean(source);
            }

            @Override
            public UnListBean[] newArray(int size) {
                return new UnListBean[size];
            }
        };

        public String getLinkType() {
            return linkType;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

    /**
     * Leaf level of the tree; it holds no nested parcelables.
     */
    public static class ListBean implements Parcelable {


        /**
         * The parcel order is resourcesId, resourcesName, describes, number, scoreVal, audio,
         * which differs from the order these fields are declared. Only the constructor and
         * writeToParcel must agree.
         */
        private String describes;
        private String resourcesId;
        private String resourcesName;
        private String scoreVal;
        private int number;
        private String audio;

        public ListBean() {
        }

        /**
         * Assigns audio directly, so Common.getOssUrl is not applied again on the way in.
         */
        protected ListBean(Parcel in) {
            this.resourcesId = in.readString();
            this.resourcesName = in.readString();
            this.describes = in.readString();
            this.number = in.readInt();
            this.scoreVal = in.readString();
            this.audio = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.resourcesId);
            dest.writeString(this.resourcesName);
            dest.writeString(this.describes);
            dest.writeInt(this.number);
            dest.writeString(this.scoreVal);
            dest.writeString(this.audio);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * UnListBean passes this CREATOR to createTypedArrayList when it rebuilds its list.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getDescribes() {
            return describes;
        }

        public int getNumber() {
            return number;
        }

        public String getResourcesId() {
            return resourcesId;
        }

        public String getResourcesName() {
            return resourcesName;
        }

        public String getScoreVal() {
            return scoreVal;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setResourcesId(String resourcesId) {
            this.resourcesId = resourcesId;
        }

        public void setResourcesName(String resourcesName) {
            this.resourcesName = resourcesName;
        }

        public void setScoreVal(String scoreVal) {
            this.scoreVal = scoreVal;
        }


        /**
         * Returns the value as stored: converted if it came through setAudio, or exactly as
         * parcelled if it came from a parcel.
         */
        public String getAudio() {
            return audio;
        }

        /**
         * Stores the output of Common.getOssUrl rather than the raw argument.
         */
        public void setAudio(String audio) {
            this.audio = Common.getOssUrl(audio);
        }
    }
}
