/*
 * Models a result made of a flag string and a list of entries, and makes both the outer object and
 * each entry Parcelable. The outer object writes its flag and then the list as a typed list, which
 * the Parcel constructor rebuilds through ListEntity.CREATOR, and each entry in turn writes its
 * own fields in a fixed order. PinyinModel builds instances from JSON with fastjson, which matches
 * JSON keys to these property names, so renaming a getter or setter changes which key fills it.
 */
package com.evrovo.yyb.pinyinstreet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PinyinStreetInfo implements Parcelable {

    private String streetFlag;
    private List<ListEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.streetFlag);
        // writeTypedList writes a length before the items, or -1 for a null list, so a null list
        // comes back as null rather than as an empty list.
        dest.writeTypedList(this.list);
    }

    public PinyinStreetInfo() {
    }

    protected PinyinStreetInfo(Parcel in) {
        this.streetFlag = in.readString();
        // The reads must follow the write order, flag first and then the list, and the entry
        // CREATOR rebuilds each element.
        this.list = in.createTypedArrayList(ListEntity.CREATOR);
    }

    public static final Parcelable.Creator<PinyinStreetInfo> CREATOR = new Parcelable.Creator<PinyinStreetInfo>() {
        @Override
        public PinyinStreetInfo createFromParcel(Parcel source) {
            return new PinyinStreetInfo(source);
        }

        @Override
        public PinyinStreetInfo[] newArray(int size) {
            return new PinyinStreetInfo[size];
        }
    };

    /**
     * A result of 0 means no special objects, such as file descriptors, are flattened into the
     * Parcel; the other describeContents methods here return the same value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getStreetFlag() {
        return streetFlag;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setStreetFlag(String streetFlag) {
        this.streetFlag = streetFlag;
    }

    /**
     * Each entry mixes String flags and states with two int counters and a single boolean, and
     * every one of its fields is copied through the Parcel.
     */
    public static class ListEntity implements Parcelable {

        private String updateDate;
        private String filePath;
        private int sort;
        private String videoFlag;
        private String freeFlag;
        private String videoPath;
        private String pinyin;
        private int viewNum;
        private String gameFlag;
        private String name;
        private String animal;
        private String id;
        private String releaseState;
        private boolean lock;
        private String updateDateLong;

        public ListEntity() {
        }

        /**
         * This write sequence is the wire format: fifteen values in a fixed order that the Parcel
         * constructor reads back one for one. Adding, removing or reordering a field on only one
         * side shifts every later read, so the two lists must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.updateDate);
            dest.writeString(this.filePath);
            dest.writeInt(this.sort);
            dest.writeString(this.videoFlag);
            dest.writeString(this.freeFlag);
            dest.writeString(this.videoPath);
            dest.writeString(this.pinyin);
            dest.writeInt(this.viewNum);
            dest.writeString(this.gameFlag);
            dest.writeString(this.name);
            dest.writeString(this.animal);
            dest.writeString(this.id);
            dest.writeString(this.releaseState);
            // The boolean is stored as a byte, so true becomes 1 and false becomes 0.
            dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
            dest.writeString(this.updateDateLong);
        }

        protected ListEntity(Parcel in) {
            this.updateDate = in.readString();
            this.filePath = in.readString();
            this.sort = in.readInt();
            this.videoFlag = in.readString();
            this.freeFlag = in.readString();
            this.videoPath = in.readString();
            this.pinyin = in.readString();
            this.viewNum = in.readInt();
            this.gameFlag = in.readString();
            this.name = in.readString();
            this.animal = in.readString();
            this.id = in.readString();
            this.releaseState = in.readString();
            // Any nonzero byte reads back as true, so the 1 or 0 written above restores the
            // original value.
            this.lock = in.readByte() != 0;
            this.updateDateLong = in.readString();
        }

        /**
         * The outer class passes this CREATOR to createTypedArrayList, which uses it to build each
         * element of the list.
         */
        public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
            @Override
            public ListEntity createFromParcel(Parcel source) {
                return new ListEntity(source);
            }

            @Override
            public ListEntity[] newArray(int size) {
                return new ListEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAnimal() {
            return animal;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public String getGameFlag() {
            return gameFlag;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public int getSort() {
            return sort;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        /**
         * updateDateLong is kept as a String, not a long, both in the field and in the Parcel.
         */
        public String getUpdateDateLong() {
            return updateDateLong;
        }

        public String getVideoFlag() {
            return videoFlag;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public int getViewNum() {
            return viewNum;
        }

        public boolean isLock() {
            return lock;
        }

        public void setAnimal(String animal) {
            this.animal = animal;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFreeFlag(String freeFlag) {
            this.freeFlag = freeFlag;
        }

        public void setGameFlag(String gameFlag) {
            this.gameFlag = gameFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateDateLong(String updateDateLong) {
            this.updateDateLong = updateDateLong;
        }

        public void setVideoFlag(String videoFlag) {
            this.videoFlag = videoFlag;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }
    }
}
