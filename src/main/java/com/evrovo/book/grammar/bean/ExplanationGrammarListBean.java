/*
 * Carries four int values, one string and a list of five-string entries, and moves them between
 * Android components by flattening them into a Parcel. writeToParcel writes the scalars and hands
 * the list to Parcel.writeTypedList, which calls KtListEntity.writeToParcel once per element. The
 * protected Parcel constructor, reached through CREATOR, reads the same values back in the same
 * order and rebuilds the list through KtListEntity.CREATOR. The getters and setters are plain
 * field access with no checks, so any string or list may be null and any int may be zero.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExplanationGrammarListBean implements Parcelable {

    /**
     * prizeVal : 1
     * joinNumber : 1
     * ktList : [{"filePath":"0","name":"0","id":"0","moduleUnitConfigId":"0","content":"0"}]
     * rightReward : 0
     * leftReward : 0
     * showVal : 2
     */

    private int prizeVal;
    private int joinNumber;
    /**
     * May be null: writeTypedList then writes a -1 length, and createTypedArrayList turns that
     * back into null, not an empty list.
     */
    private List<KtListEntity> ktList;
    private int rightReward;
    private int leftReward;
    /**
     * Kept as a String, unlike the int counters around it, and written with writeString, so a null
     * value survives the Parcel round trip.
     */
    private String showVal;

    /**
     * One element of ktList. Its Parcel form is just its five strings in declaration order, and
     * its CREATOR is what createTypedArrayList uses to rebuild each element.
     */
    public static class KtListEntity implements Parcelable {

        /**
         * filePath : 0
         * name : 0
         * id : 0
         * moduleUnitConfigId : 0
         * content : 0
         */

        private String filePath;
        private String name;
        private String id;
        private String moduleUnitConfigId;
        private String content;

        /**
         * Leaves every field null until the setters run; the protected Parcel constructor is the
         * only other way to fill an instance.
         */
        public KtListEntity() {
        }

        public String getContent() {
            return content;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getId() {
            return id;
        }

        public String getModuleUnitConfigId() {
            return moduleUnitConfigId;
        }

        public String getName() {
            return name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModuleUnitConfigId(String moduleUnitConfigId) {
            this.moduleUnitConfigId = moduleUnitConfigId;
        }

        public void setName(String name) {
            this.name = name;
        }


        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the Parcel layout. The constructor below must read filePath, name, id,
            // moduleUnitConfigId and content in this same sequence. All five are strings, so
            // swapping two would raise no error and would quietly put values into the wrong
            // fields.
            dest.writeString(this.filePath);
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeString(this.moduleUnitConfigId);
            dest.writeString(this.content);
        }

        /**
         * readString returns null wherever writeString wrote null, so null fields come back as
         * null.
         */
        protected KtListEntity(Parcel in) {
            this.filePath = in.readString();
            this.name = in.readString();
            this.id = in.readString();
            this.moduleUnitConfigId = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<KtListEntity> CREATOR = new Parcelable.Creator<KtListEntity>() {
            @Override
            public KtListEntity createFromParcel(Parcel source) {
                return new KtListEntity(source);
            }

            @Override
            public KtListEntity[] newArray(int size) {
                // Only allocates an array of nulls of the requested size; the caller fills the
                // elements.
                return new KtListEntity[size];
            }
        };
    }

    public ExplanationGrammarListBean() {
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public List<KtListEntity> getKtList() {
        return ktList;
    }

    public int getLeftReward() {
        return leftReward;
    }

    public int getPrizeVal() {
        return prizeVal;
    }

    public int getRightReward() {
        return rightReward;
    }

    public String getShowVal() {
        return showVal;
    }

    public void setJoinNumber(int joinNumber) {
        this.joinNumber = joinNumber;
    }

    public void setKtList(List<KtListEntity> ktList) {
        this.ktList = ktList;
    }

    public void setLeftReward(int leftReward) {
        this.leftReward = leftReward;
    }

    public void setPrizeVal(int prizeVal) {
        this.prizeVal = prizeVal;
    }

    public void setRightReward(int rightReward) {
        this.rightReward = rightReward;
    }

    public void setShowVal(String showVal) {
        this.showVal = showVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in the constructor must follow this exact order. ktList sits between int
        // fields, so if the element layout differs between writing and reading, rightReward,
        // leftReward and showVal all read from the wrong position.
        dest.writeInt(this.prizeVal);
        dest.writeInt(this.joinNumber);
        dest.writeTypedList(this.ktList);
        dest.writeInt(this.rightReward);
        dest.writeInt(this.leftReward);
        dest.writeString(this.showVal);
    }

    protected ExplanationGrammarListBean(Parcel in) {
        this.prizeVal = in.readInt();
        this.joinNumber = in.readInt();
        // Consumes the length written by writeTypedList, then builds one KtListEntity per element.
        // For example, a length of 2 produces two entities, each reading five strings, before
        // rightReward is read.
        this.ktList = in.createTypedArrayList(KtListEntity.CREATOR);
        this.rightReward = in.readInt();
        this.leftReward = in.readInt();
        this.showVal = in.readString();
    }

    public static final Parcelable.Creator<ExplanationGrammarListBean> CREATOR = new Parcelable.Creator<ExplanationGrammarListBean>() {
        @Override
        public ExplanationGrammarListBean createFromParcel(Parcel source) {
            return new ExplanationGrammarListBean(source);
        }

        @Override
        public ExplanationGrammarListBean[] newArray(int size) {
            return new ExplanationGrammarListBean[size];
        }
    };
}
