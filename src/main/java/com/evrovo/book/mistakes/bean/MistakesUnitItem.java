/*
 * Passes one unit's mistakes entry between screens as a Parcelable, and is also the element type
 * that MistakesNewUnitItem parcels in its list. The Parcel constructor reads the six fields in the
 * order writeToParcel writes them: id, name, count, type, moduleName, userQuestionType. Both
 * methods must change together.
 */
package com.evrovo.book.mistakes.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错题本的一个单元: its name, its mistakes count, and the module/question type its questions are fetched by.
 */
public class MistakesUnitItem implements Parcelable {

    private String id;
    private String name;
    /**
     * count is a String here, unlike the int count in MistakesListItem, so it is kept as text and
     * never checked as a number in this class.
     */
    private String count;
    /**
     * type is the only int in the parcel and sits between count and moduleName. Reading it as a
     * String would misalign every field after it.
     */
    private int type;
    private String moduleName;
    private String userQuestionType;

    public MistakesUnitItem() {
    }

    protected MistakesUnitItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readString();
        type = in.readInt();
        moduleName = in.readString();
        userQuestionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeInt(type);
        dest.writeString(moduleName);
        dest.writeString(userQuestionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * MistakesNewUnitItem passes this CREATOR to createTypedArrayList, so renaming or removing it
     * breaks that class's parcel reading too.
     */
    public static final Creator<MistakesUnitItem> CREATOR = new Creator<MistakesUnitItem>() {
        @Override
        public MistakesUnitItem createFromParcel(Parcel in) {
            return new MistakesUnitItem(in);
        }

        @Override
        public MistakesUnitItem[] newArray(int size) {
            return new MistakesUnitItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUserQuestionType() {
        return userQuestionType;
    }

    public void setUserQuestionType(String userQuestionType) {
        this.userQuestionType = userQuestionType;
    }
}
