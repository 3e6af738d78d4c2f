/*
 * Models a three-level tree of named entries. The top entry has name, functionModule, id and a
 * list of FirstEntity; each FirstEntity has name, functionModule and a list of SecondEntity; each
 * SecondEntity has display and count fields. Every level implements Parcelable, writing its nested
 * list with writeTypedList and rebuilding it with createTypedArrayList and the element type's
 * CREATOR, so one Parcel carries the whole tree. Each level's Parcel constructor reads its fields
 * in exactly the order its writeToParcel writes them.
 */
package com.evrovo.yyb.tchdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 教师发展新接口实体
 */

public class NewDevelopmentData implements Parcelable {
    private String name;
    private String functionModule;
    private String id;
    /**
     * Null until set or read from a Parcel; getList returns this stored list itself.
     */
    private List<FirstEntity> list;

    public NewDevelopmentData() {
    }

    /**
     * Reads name, functionModule, id and then the list, mirroring writeToParcel at the end of the
     * class.
     */
    protected NewDevelopmentData(Parcel in) {
        name = in.readString();
        functionModule = in.readString();
        id = in.readString();
        // A list written as null comes back as null and an empty list comes back empty, with each
        // element built by FirstEntity.CREATOR.
        list = in.createTypedArrayList(FirstEntity.CREATOR);
    }

    /**
     * Android uses this CREATOR to rebuild a NewDevelopmentData from a Parcel and to size arrays
     * of them.
     */
    public static final Creator<NewDevelopmentData> CREATOR = new Creator<NewDevelopmentData>() {
        @Override
        public NewDevelopmentData createFromParcel(Parcel in) {
            return new NewDevelopmentData(in);
        }

        @Override
        public NewDevelopmentData[] newArray(int size) {
            return new NewDevelopmentData[size];
        }
    };

    public String getFunctionModule() {
        return functionModule;
    }

    public String getId() {
        return id;
    }

    public List<FirstEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<FirstEntity> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The middle level is like the top entry but has no id, and its list holds SecondEntity
     * leaves.
     */
    public static class FirstEntity implements Parcelable {
        private String name;
        private String functionModule;
        private List<SecondEntity> list;

        public FirstEntity() {
        }

        /**
         * Reads in the same order that FirstEntity.writeToParcel writes: name, functionModule,
         * then list.
         */
        protected FirstEntity(Parcel in) {
            name = in.readString();
            functionModule = in.readString();
            list = in.createTypedArrayList(SecondEntity.CREATOR);
        }

        /**
         * The top level passes this to createTypedArrayList to rebuild its list elements.
         */
        public static final Creator<FirstEntity> CREATOR = new Creator<FirstEntity>() {
            @Override
            public FirstEntity createFromParcel(Parcel in) {
                return new FirstEntity(in);
            }

            @Override
            public FirstEntity[] newArray(int size) {
                return new FirstEntity[size];
            }
        };

        public String getFunctionModule() {
            return functionModule;
        }

        public List<SecondEntity> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setFunctionModule(String functionModule) {
            this.functionModule = functionModule;
        }

        public void setList(List<SecondEntity> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(functionModule);
            // writeTypedList writes the size, or -1 for a null list, then writes each element
            // through its own writeToParcel.
            dest.writeTypedList(list);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The leaf level has no nested list, and its strings and ints interleave, so its two Parcel
     * methods must agree on every position.
     */
    public static class SecondEntity implements Parcelable {
        private String bgkImg;
        private int playTimes;
        private String subject;
        private String name;
        private String id;
        private int sort;
        private String descrption;
        private String image;
        private int periodCount;
        private int viewNum;
        private String playRule;

        public SecondEntity() {
        }

        /**
         * A Parcel keeps no field names, so swapping two reads here without changing writeToParcel
         * would, for example, read the playTimes int as a string and shift every field after it.
         */
        protected SecondEntity(Parcel in) {
            bgkImg = in.readString();
            playTimes = in.readInt();
            subject = in.readString();
            name = in.readString();
            id = in.readString();
            sort = in.readInt();
            descrption = in.readString();
            image = in.readString();
            periodCount = in.readInt();
            viewNum = in.readInt();
            playRule = in.readString();
        }

        /**
         * FirstEntity's Parcel constructor uses this to rebuild each leaf.
         */
        public static final Creator<SecondEntity> CREATOR = new Creator<SecondEntity>() {
            @Override
            public SecondEntity createFromParcel(Parcel in) {
                return new SecondEntity(in);
            }

            @Override
            public SecondEntity[] newArray(int size) {
                return new SecondEntity[size];
            }
        };

        public String getBgkImg() {
            return bgkImg;
        }

        public String getDescrption() {
            return descrption;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public String getPlayRule() {
            return playRule;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public int getSort() {
            return sort;
        }

        public String getSubject() {
            return subject;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setBgkImg(String bgkImg) {
            this.bgkImg = bgkImg;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public void setPlayRule(String playRule) {
            this.playRule = playRule;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order matches the Parcel constructor: bgkImg, playTimes, subject, name, id,
            // sort, descrption, image, periodCount, viewNum, playRule.
            dest.writeString(bgkImg);
            dest.writeInt(playTimes);
            dest.writeString(subject);
            dest.writeString(name);
            dest.writeString(id);
            dest.writeInt(sort);
            dest.writeString(descrption);
            dest.writeString(image);
            dest.writeInt(periodCount);
            dest.writeInt(viewNum);
            dest.writeString(playRule);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the written data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads, with the FirstEntity list last.
        dest.writeString(name);
        dest.writeString(functionModule);
        dest.writeString(id);
        dest.writeTypedList(list);
    }



}
