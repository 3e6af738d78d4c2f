/*
 * Holds one task's data (numeric id, dialog id, type and order, task text and its translation
 * text, and a list of image strings) and carries it through an Android Parcel. writeToParcel
 * writes the fields in a fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. Built with the no-argument constructor and
 * setters instead, the ints start at 0 and the references at null until set.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 任务信息
 */
public class AiTSceneTaskInfo implements Parcelable {

    private int mId;

    private int mDialogId;

    private int mType;

    private String mTask;

    private String mTaskTrans;

    /**
     * The setter stores the list reference as given and the getter returns it, so callers share
     * one list; a null list survives a parcel round trip as null.
     */
    private List<String> mImages;

    private int mOrder;

    public AiTSceneTaskInfo() {

    }


    public int getDialogId() {
        return mDialogId;
    }

    public int getId() {
        return mId;
    }

    public List<String> getImages() {
        return mImages;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getTask() {
        return mTask;
    }

    public String getTaskTrans() {
        return mTaskTrans;
    }

    public int getType() {
        return mType;
    }

    public void setDialogId(int dialogId) {
        this.mDialogId = dialogId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setImages(List<String> images) {
        this.mImages = images;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public void setTask(String task) {
        this.mTask = task;
    }

    public void setTaskTrans(String taskTrans) {
        this.mTaskTrans = taskTrans;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<AiTSceneTaskInfo> CREATOR = new Creator<AiTSceneTaskInfo>() {
        @Override
        public AiTSceneTaskInfo createFromParcel(Parcel in) {
            return new AiTSceneTaskInfo(in);
        }

        @Override
        public AiTSceneTaskInfo[] newArray(int size) {
            return new AiTSceneTaskInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, because a Parcel carries no
        // field names; swapping two int writes on one side only would silently swap those two
        // values.
        dest.writeInt(this.mId);
        dest.writeInt(this.mDialogId);
        dest.writeInt(this.mType);
        dest.writeString(this.mTask);
        dest.writeString(this.mTaskTrans);
        dest.writeStringList(this.mImages);
        dest.writeInt(this.mOrder);
    }

    protected AiTSceneTaskInfo(Parcel in) {
        this.mId = in.readInt();
        this.mDialogId = in.readInt();
        this.mType = in.readInt();
        this.mTask = in.readString();
        this.mTaskTrans = in.readString();
        this.mImages = in.createStringArrayList();
        this.mOrder = in.readInt();
    }
}
