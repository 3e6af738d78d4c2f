/*
 * Carries one lesson's details and makes them Parcelable: an int id, text fields, two string lists
 * and two lists of nested objects. writeToParcel writes the int id, six strings, two string lists,
 * two more strings, then the scene task list and the role list. The Parcel constructor mirrors
 * that order exactly. Because fields are read by position, a new field has to go into both methods
 * at the same place.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTLessonDetailsInfo implements Parcelable {

    private int mId;
    private String mArticleUid;
    private String mArticle;
    private String mType;
    private String mBackground;
    private String mBackgroundTrans;
    private String mTarget;
    private List<String> mImages;
    private List<String> mSceneImages;
    private String mScene;
    private String mSceneTrans;

    private List<AiTSceneTaskInfo> mSceneTasks;

    private List<AiTRoleInfo> mRoles;

    /**
     * Every field starts null or zero, so the list getters return null until the lists are set.
     */
    public AiTLessonDetailsInfo() {

    }

    protected AiTLessonDetailsInfo(Parcel in) {
        // The id comes first as an int, and the constructor must read an int here to keep every
        // later field aligned.
        mId = in.readInt();
        mArticleUid = in.readString();
        mArticle = in.readString();
        mType = in.readString();
        mBackground = in.readString();
        mBackgroundTrans = in.readString();
        mTarget = in.readString();
        // String lists use createStringArrayList to match writeStringList. A null list comes back
        // null rather than empty.
        mImages = in.createStringArrayList();
        mSceneImages = in.createStringArrayList();
        mScene = in.readString();
        mSceneTrans = in.readString();
        // The nested lists are rebuilt with each element type's own CREATOR, so those classes must
        // keep their own write and read orders in step too.
        mSceneTasks = in.createTypedArrayList(AiTSceneTaskInfo.CREATOR);
        mRoles = in.createTypedArrayList(AiTRoleInfo.CREATOR);
    }

    public static final Creator<AiTLessonDetailsInfo> CREATOR = new Creator<AiTLessonDetailsInfo>() {
        @Override
        public AiTLessonDetailsInfo createFromParcel(Parcel in) {
            return new AiTLessonDetailsInfo(in);
        }

        @Override
        public AiTLessonDetailsInfo[] newArray(int size) {
            return new AiTLessonDetailsInfo[size];
        }
    };

    public String getArticle() {
        return mArticle;
    }

    public String getArticleUid() {
        return mArticleUid;
    }

    public String getBackground() {
        return mBackground;
    }

    public String getBackgroundTrans() {
        return mBackgroundTrans;
    }

    public int getId() {
        return mId;
    }

    /**
     * Getters return the stored lists themselves, so a caller that edits one changes this object.
     */
    public List<String> getImages() {
        return mImages;
    }

    public List<AiTRoleInfo> getRoles() {
        return mRoles;
    }

    public String getScene() {
        return mScene;
    }

    public List<String> getSceneImages() {
        return mSceneImages;
    }

    public List<AiTSceneTaskInfo> getSceneTasks() {
        return mSceneTasks;
    }

    public String getSceneTrans() {
        return mSceneTrans;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getType() {
        return mType;
    }

    public void setArticle(String article) {
        mArticle = article;
    }

    public void setArticleUid(String articleUid) {
        mArticleUid = articleUid;
    }

    public void setBackground(String background) {
        mBackground = background;
    }

    public void setBackgroundTrans(String backgroundTrans) {
        mBackgroundTrans = backgroundTrans;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setImages(List<String> images) {
        mImages = images;
    }

    public void setRoles(List<AiTRoleInfo> roles) {
        mRoles = roles;
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public void setSceneImages(List<String> sceneImages) {
        mSceneImages = sceneImages;
    }

    public void setSceneTasks(List<AiTSceneTaskInfo> sceneTasks) {
        mSceneTasks = sceneTasks;
    }

    public void setSceneTrans(String sceneTrans) {
        mSceneTrans = sceneTrans;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mArticleUid);
        dest.writeString(mArticle);
        dest.writeString(mType);
        dest.writeString(mBackground);
        dest.writeString(mBackgroundTrans);
        dest.writeString(mTarget);
        // The two string lists are written right after mTarget, which is where the constructor
        // reads them.
        dest.writeStringList(mImages);
        dest.writeStringList(mSceneImages);
        dest.writeString(mScene);
        dest.writeString(mSceneTrans);
        dest.writeTypedList(mSceneTasks);
        dest.writeTypedList(mRoles);
    }
}
