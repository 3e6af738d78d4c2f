/*
 * Carries shared parameters between Android components as a Parcelable: unit, project and module
 * ids and names, two config ids, a type string, two reward ints and two boolean permissions.
 * Setters fill the values one at a time. writeToParcel emits them in an order unrelated to their
 * declaration order, and the Parcel constructor used by CREATOR reads them back in exactly that
 * order. There is no readFromParcel here, so restoring from a parcel always produces a new
 * instance.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicParamsBean implements Parcelable {
    private boolean canPrize;
    /**
     * 是否可进入语法
     */
    private boolean canOpenGrammar;
    /**
     * Plain ints that default to 0; this class enforces no range on either reward.
     */
    private int leftReward;
    private int rightReward;
    private String moduleConfigId;
    private String moduleId;
    private String unitName;
    private String unitId;
    private String projectId;
    private String projectName;


    private String grammarModuleConfigId;

    private String type;

    public PublicParamsBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getGrammarModuleConfigId() {
        return grammarModuleConfigId;
    }

    public void setGrammarModuleConfigId(String grammarModuleConfigId) {
        this.grammarModuleConfigId = grammarModuleConfigId;
    }

    public boolean isCanOpenGrammar() {
        return canOpenGrammar;
    }

    public void setCanOpenGrammar(boolean canOpenGrammar) {
        this.canOpenGrammar = canOpenGrammar;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isCanPrize() {
        return canPrize;
    }

    public int getLeftReward() {
        return leftReward;
    }

    public int getRightReward() {
        return rightReward;
    }

    public void setCanPrize(boolean canPrize) {
        this.canPrize = canPrize;
    }

    public void setLeftReward(int leftReward) {
        this.leftReward = leftReward;
    }

    public void setRightReward(int rightReward) {
        this.rightReward = rightReward;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: leftReward, rightReward, unitId, unitName, moduleConfigId, canPrize,
        // projectId, projectName, type, moduleId, canOpenGrammar, grammarModuleConfigId. A new
        // field must go at the same position here and in the Parcel constructor, because a
        // mismatch shifts every later read onto the wrong field.
        dest.writeInt(this.leftReward);
        dest.writeInt(this.rightReward);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.moduleConfigId);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.canPrize ? (byte) 1 : (byte) 0);
        dest.writeString(this.projectId);
        dest.writeString(this.projectName);
        dest.writeString(this.type);
        dest.writeString(this.moduleId);
        dest.writeByte(this.canOpenGrammar ? (byte) 1 : (byte) 0);
        dest.writeString(this.grammarModuleConfigId);
    }

    /**
     * Reads in the sequence writeToParcel wrote; each boolean becomes true for any nonzero byte.
     */
    protected PublicParamsBean(Parcel in) {
        this.leftReward = in.readInt();
        this.rightReward = in.readInt();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.moduleConfigId = in.readString();
        this.canPrize = in.readByte() != 0;
        this.projectId = in.readString();
        this.projectName = in.readString();
        this.type = in.readString();
        this.moduleId = in.readString();
        this.canOpenGrammar = in.readByte() != 0;
        this.grammarModuleConfigId = in.readString();
    }

    public static final Parcelable.Creator<PublicParamsBean> CREATOR = new Parcelable.Creator<PublicParamsBean>() {
        @Override
        public PublicParamsBean createFromParcel(Parcel source) {
            return new PublicParamsBean(source);
        }

        @Override
        public PublicParamsBean[] newArray(int size) {
            return new PublicParamsBean[size];
        }
    };
}
