/*
 * Describes one role with two int ids, five strings and a roleType int, and parcels all eight
 * values. writeToParcel and the protected constructor walk the fields in the same order (int, int,
 * five strings, int) and must be kept in step. The Parcelable methods sit above the field
 * declarations, but Java resolves the fields regardless, so that placement has no effect on
 * behaviour.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTRoleInfo implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and dialogId are both ints written back to back. Swapping them on only one side would
        // exchange their values silently, since a Parcel has no field names to catch the mistake.
        dest.writeInt(this.id);
        dest.writeInt(this.dialogId);
        dest.writeString(this.name);
        dest.writeString(this.speaker);
        dest.writeString(this.introduction);
        dest.writeString(this.introductionTrans);
        dest.writeString(this.promoting);
        dest.writeInt(this.roleType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The ids and roleType start at zero, and the strings start null.
     */
    public AiTRoleInfo() {
    }

    /**
     * Reads the same eight values in the same order as writeToParcel.
     */
    protected AiTRoleInfo(Parcel in) {
        this.id = in.readInt();
        this.dialogId = in.readInt();
        this.name = in.readString();
        this.speaker = in.readString();
        this.introduction = in.readString();
        this.introductionTrans = in.readString();
        this.promoting = in.readString();
        this.roleType = in.readInt();
    }

    public static final Creator<AiTRoleInfo> CREATOR = new Creator<AiTRoleInfo>() {
        public AiTRoleInfo createFromParcel(Parcel source) {
            return new AiTRoleInfo(source);
        }

        public AiTRoleInfo[] newArray(int size) {
            return new AiTRoleInfo[size];
        }
    };

    /**
     * Field declaration order does not affect parcelling. The order comes only from writeToParcel
     * and the constructor.
     */
    private int id;
    private int dialogId;
    private String name;
    /**
     * 角色
     */
    private String speaker;
    /**
     * 角色介绍
     */
    private String introduction;
    /**
     * 角色介绍翻译
     */
    private String introductionTrans;
    /**
     * 选择角色提示语
     */
    private String promoting;
    /**
     * Parcelled last on both sides. A field appended after it must be added to both methods.
     */
    private int roleType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroductionTrans() {
        return introductionTrans;
    }

    public void setIntroductionTrans(String introductionTrans) {
        this.introductionTrans = introductionTrans;
    }

    public String getPromoting() {
        return promoting;
    }

    public void setPromoting(String promoting) {
        this.promoting = promoting;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
