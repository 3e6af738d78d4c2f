/*
 * Describes one category of AI study modules: its id, name, description, image URL, sort value and
 * the modules it contains. It is Parcelable, so a whole category with its modules can be passed
 * between components. writeToParcel and the protected Parcel constructor handle the same six
 * fields in the same order. The nested modules are written and rebuilt through AiStudyModuleInfo's
 * own Parcelable code.
 */
package com.evrovo.yyb.main.aistudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiStudyModuleCategoryInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mDesc;
    private String mImageUrl;
    private int mSort;

    /**
     * The module list may be null, and it comes back from a parcel as null rather than as an empty
     * list.
     */
    private List<AiStudyModuleInfo> mModules;

    public AiStudyModuleCategoryInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public List<AiStudyModuleInfo> getModules() {
        return mModules;
    }

    public void setModules(List<AiStudyModuleInfo> modules) {
        mModules = modules;
    }

    public static final Creator<AiStudyModuleCategoryInfo> CREATOR = new Creator<AiStudyModuleCategoryInfo>() {
        @Override
        public AiStudyModuleCategoryInfo createFromParcel(Parcel in) {
            return new AiStudyModuleCategoryInfo(in);
        }

        @Override
        public AiStudyModuleCategoryInfo[] newArray(int size) {
            return new AiStudyModuleCategoryInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mDesc);
        dest.writeString(this.mImageUrl);
        dest.writeInt(this.mSort);
        // writeTypedList writes a count and then each element through
        // AiStudyModuleInfo.writeToParcel, writing -1 for a null list. createTypedArrayList in the
        // constructor reads that count and rebuilds each element with AiStudyModuleInfo.CREATOR.
        dest.writeTypedList(this.mModules);
    }

    protected AiStudyModuleCategoryInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mDesc = in.readString();
        this.mImageUrl = in.readString();
        this.mSort = in.readInt();
        this.mModules = in.createTypedArrayList(AiStudyModuleInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
