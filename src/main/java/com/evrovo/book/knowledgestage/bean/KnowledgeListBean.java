/*
 * Holds one list of knowledge projects with its prize, award, join-count and reward values, and
 * passes it through Parcels. The outer bean writes two ints, then its KtListEntity list through
 * writeTypedList, so each entry is written by KtListEntity.writeToParcel. It then writes two more
 * ints and three strings. KtListEntity nests its QuestionItem list the same way and reads it back
 * with QuestionItem.CREATOR. The write and read orders differ from the field declaration order but
 * match each other, and only that match keeps the Parcel consistent.
 */
package com.evrovo.book.knowledgestage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class KnowledgeListBean implements Parcelable {


    /**
     * prizeVal : 300
     * awardVal : 200-100
     * showVal : 奖励规则
     * ktList : [{"id":"132","type":"1","name":"不规则变化","quantity":100,"clearanceStatus":2,"joinNumber":200,"questionItems":[]},{"id":"1","type":"2","name":"某法规","quantity":100,"clearanceStatus":1,"joinNumber":200,"questionItems":[]}]
     */

    private int prizeVal;
    /**
     * Held as text rather than a number, so a value shaped like the sample 200-100 is kept as
     * given.
     */
    private String awardVal;
    private String showVal;
    /**
     * Separate from KtListEntity.joinNumber; this one belongs to the whole list.
     */
    private int joinNumber;
    private List<KtListEntity> ktList;
    private String yfId;

    private int rightReward;
    private int leftReward;

    public int getPrizeVal() {
        return prizeVal;
    }

    public void setPrizeVal(int prizeVal) {
        this.prizeVal = prizeVal;
    }

    public String getAwardVal() {
        return awardVal;
    }

    public void setAwardVal(String awardVal) {
        this.awardVal = awardVal;
    }

    public String getShowVal() {
        return showVal;
    }

    public void setShowVal(String showVal) {
        this.showVal = showVal;
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public void setJoinNumber(int joinNumber) {
        this.joinNumber = joinNumber;
    }

    public List<KtListEntity> getKtList() {
        return ktList;
    }

    public void setKtList(List<KtListEntity> ktList) {
        this.ktList = ktList;
    }

    public String getYfId() {
        return yfId;
    }

    public void setYfId(String yfId) {
        this.yfId = yfId;
    }

    public int getRightReward() {
        return rightReward;
    }

    public void setRightReward(int rightReward) {
        this.rightReward = rightReward;
    }

    public int getLeftReward() {
        return leftReward;
    }

    public void setLeftReward(int leftReward) {
        this.leftReward = leftReward;
    }

    /**
     * One project row in ktList; id and type are strings even though the sample values are
     * numeric, so compare them as strings.
     */
    public static class KtListEntity implements Parcelable {
        /**
         * id : 132
         * type : 1
         * name : 不规则变化
         * quantity : 100
         * clearanceStatus : 2
         * joinNumber : 200
         * questionItems : []
         */

        private String id;
        private String type;
        private String name;
        private int quantity;
        private int clearanceStatus;
        private int joinNumber;
        private List<QuestionItem> questionItems;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getClearanceStatus() {
            return clearanceStatus;
        }

        public void setClearanceStatus(int clearanceStatus) {
            this.clearanceStatus = clearanceStatus;
        }

        public int getJoinNumber() {
            return joinNumber;
        }

        public void setJoinNumber(int joinNumber) {
            this.joinNumber = joinNumber;
        }

        public List<QuestionItem> getQuestionItems() {
            return questionItems;
        }

        public void setQuestionItems(List<QuestionItem> questionItems) {
            this.questionItems = questionItems;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as clearanceStatus, quantity, name, id, type, joinNumber, then
            // questionItems, not in declaration order; the Parcel constructor below reads in this
            // same order.
            dest.writeInt(this.clearanceStatus);
            dest.writeInt(this.quantity);
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeInt(this.joinNumber);
            // Each QuestionItem is written by its own writeToParcel, so the matching read must use
            // QuestionItem.CREATOR.
            dest.writeTypedList(this.questionItems);
        }

        public KtListEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote; swapping the two int reads would put
         * quantity into clearanceStatus.
         */
        protected KtListEntity(Parcel in) {
            this.clearanceStatus = in.readInt();
            this.quantity = in.readInt();
            this.name = in.readString();
            this.id = in.readString();
            this.type = in.readString();
            this.joinNumber = in.readInt();
            // Rebuilds the list element by element through QuestionItem.CREATOR, matching
            // writeTypedList above.
            this.questionItems = in.createTypedArrayList(QuestionItem.CREATOR);
        }

        /**
         * Used by createTypedArrayList in the outer bean to rebuild each ktList entry.
         */
        public static final Parcelable.Creator<KtListEntity> CREATOR = new Parcelable.Creator<KtListEntity>() {
            @Override
            public KtListEntity createFromParcel(Parcel source) {
                return new KtListEntity(source);
            }

            @Override
            public KtListEntity[] newArray(int size) {
                return new KtListEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer order is prizeVal, joinNumber, ktList, rightReward, leftReward, showVal, awardVal,
        // yfId; the Parcel constructor must keep it.
        dest.writeInt(this.prizeVal);
        dest.writeInt(this.joinNumber);
        // Each entry goes through KtListEntity.writeToParcel, including its nested QuestionItem
        // list.
        dest.writeTypedList(this.ktList);
        dest.writeInt(this.rightReward);
        dest.writeInt(this.leftReward);
        dest.writeString(this.showVal);
        dest.writeString(this.awardVal);
        dest.writeString(this.yfId);
    }

    public KnowledgeListBean() {
    }

    /**
     * Reads the list in third place, between the two leading ints and the two reward ints, just as
     * writeToParcel wrote it.
     */
    protected KnowledgeListBean(Parcel in) {
        this.prizeVal = in.readInt();
        this.joinNumber = in.readInt();
        // Needs KtListEntity.CREATOR to rebuild each entry from its share of the parcel.
        this.ktList = in.createTypedArrayList(KtListEntity.CREATOR);
        this.rightReward = in.readInt();
        this.leftReward = in.readInt();
        this.showVal = in.readString();
        this.awardVal = in.readString();
        this.yfId = in.readString();
    }

    /**
     * Android uses this to rebuild the bean, with its nested entities, through the protected
     * constructor.
     */
    public static final Parcelable.Creator<KnowledgeListBean> CREATOR = new Parcelable.Creator<KnowledgeListBean>() {
        @Override
        public KnowledgeListBean createFromParcel(Parcel source) {
            return new KnowledgeListBean(source);
        }

        @Override
        public KnowledgeListBean[] newArray(int size) {
            return new KnowledgeListBean[size];
        }
    };
}
