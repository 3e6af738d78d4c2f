/*
 * Holds one question together with two lists of option rows and passes them between Android
 * components as a Parcel. Each option row carries a string key, an int and a double; each grouped
 * entry wraps its own list of option rows, so option rows are nested two lists deep. The parcel
 * constructor and writeToParcel must handle the fields in the same order (question, option list,
 * grouped list), and each nested type keeps its own fixed order in the same way. The only behavior
 * beyond getters and setters is this serialization.
 */
package com.evrovo.book.statistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class UnifiedTestQuestionBean implements Parcelable {

    private QuestionItem question;

    private List<OptionObjBean> optionObj;

    private List<ComObjBean> comObj;

    public UnifiedTestQuestionBean() {
    }


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reordering one side
     * alone would misalign every later read.
     */
    protected UnifiedTestQuestionBean(Parcel in) {
        // The QuestionItem class loader is passed so the parcel can locate that type's CREATOR
        // when it rebuilds the nested object.
        question = in.readParcelable(QuestionItem.class.getClassLoader());
        // A list written as null comes back as null here, not as an empty list, so callers of the
        // getters must handle both.
        optionObj = in.createTypedArrayList(OptionObjBean.CREATOR);
        comObj = in.createTypedArrayList(ComObjBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question, flags);
        // writeTypedList stores only each element's fields and no class names, so reading back
        // depends on the matching CREATOR of the same element type.
        dest.writeTypedList(optionObj);
        dest.writeTypedList(comObj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, including arrays,
     * from a parcel.
     */
    public static final Creator<UnifiedTestQuestionBean> CREATOR = new Creator<UnifiedTestQuestionBean>() {
        @Override
        public UnifiedTestQuestionBean createFromParcel(Parcel in) {
            return new UnifiedTestQuestionBean(in);
        }

        @Override
        public UnifiedTestQuestionBean[] newArray(int size) {
            return new UnifiedTestQuestionBean[size];
        }
    };

    public List<ComObjBean> getComObj() {
        return comObj;
    }

    public List<OptionObjBean> getOptionObj() {
        return optionObj;
    }

    public QuestionItem getQuestion() {
        return question;
    }

    public void setComObj(List<ComObjBean> comObj) {
        this.comObj = comObj;
    }

    public void setOptionObj(List<OptionObjBean> optionObj) {
        this.optionObj = optionObj;
    }

    public void setQuestion(QuestionItem question) {
        this.question = question;
    }

    /**
     * One option row: a string key, an int and a double, serialized in that order.
     */
    public static class OptionObjBean implements Parcelable {

        private String opentionkey;
        private int num;
        private double proportionDou;

        public OptionObjBean() {
        }


        /**
         * Reads string, int, then double, which must stay in step with writeToParcel below.
         */
        protected OptionObjBean(Parcel in) {
            opentionkey = in.readString();
            num = in.readInt();
            proportionDou = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(opentionkey);
            dest.writeInt(num);
            dest.writeDouble(proportionDou);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OptionObjBean> CREATOR = new Creator<OptionObjBean>() {
            @Override
            public OptionObjBean createFromParcel(Parcel in) {
                return new OptionObjBean(in);
            }

            @Override
            public OptionObjBean[] newArray(int size) {
                return new OptionObjBean[size];
            }
        };

        public int getNum() {
            return num;
        }

        public String getOpentionkey() {
            return opentionkey;
        }

        public double getProportionDou() {
            return proportionDou;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOpentionkey(String opentionkey) {
            this.opentionkey = opentionkey;
        }

        public void setProportionDou(double proportionDou) {
            this.proportionDou = proportionDou;
        }
    }

    /**
     * Wraps one list of option rows so the outer bean can hold a list of such lists.
     */
    public static class ComObjBean implements Parcelable {

        private List<OptionObjBean> voList;

        public ComObjBean() {
        }

        /**
         * Rebuilds the inner list with OptionObjBean's CREATOR, which mirrors writeTypedList in
         * writeToParcel.
         */
        protected ComObjBean(Parcel in) {
            voList = in.createTypedArrayList(OptionObjBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(voList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ComObjBean> CREATOR = new Creator<ComObjBean>() {
            @Override
            public ComObjBean createFromParcel(Parcel in) {
                return new ComObjBean(in);
            }

            @Override
            public ComObjBean[] newArray(int size) {
                return new ComObjBean[size];
            }
        };

        public List<OptionObjBean> getVoList() {
            return voList;
        }

        public void setVoList(List<OptionObjBean> voList) {
            this.voList = voList;
        }

    }
}
