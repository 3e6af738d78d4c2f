/*
 * Holds one item with image and video addresses, a question list and two selection-state fields,
 * and copies itself through a Parcel. The image and video setters convert their argument through
 * Common before storing it. getOssVedioUrl prefers the OSS video address and falls back to
 * vedioUrl when it is empty.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

public class ZybKwItem implements Parcelable {

    private String id;
    private String packageHomeworkId;
    private String resourceId;
    private String name;
    private String moduleId;
    private String imageUrl;
    private String vedioUrl;
    private String ossVedioUrl;
    private int quantity;
    private List<KwQuestionItem> questionList;
    /**
     * isChecked and position are parcelled like the other fields, so a copied item keeps its
     * selection and position.
     */
    private boolean isChecked; //当前选择时被选中
    private int position; //当前所在位置

    public ZybKwItem(){}

    /**
     * Reads in writeToParcel's order; questionList is rebuilt with KwQuestionItem.CREATOR, and a
     * list written as null comes back null.
     */
    protected ZybKwItem(Parcel in) {
        id = in.readString();
        packageHomeworkId = in.readString();
        resourceId = in.readString();
        name = in.readString();
        moduleId = in.readString();
        imageUrl = in.readString();
        vedioUrl = in.readString();
        ossVedioUrl = in.readString();
        quantity = in.readInt();
        questionList = in.createTypedArrayList(KwQuestionItem.CREATOR);
        isChecked = in.readByte() != 0;
        position = in.readInt();
    }

    public static final Creator<ZybKwItem> CREATOR = new Creator<ZybKwItem>() {
        @Override
        public ZybKwItem createFromParcel(Parcel in) {
            return new ZybKwItem(in);
        }

        @Override
        public ZybKwItem[] newArray(int size) {
            return new ZybKwItem[size];
        }
    };

    /**
     * A null or empty argument is ignored, leaving any earlier imageUrl in place; otherwise the
     * Common.getImgUrl result is stored.
     */
    public void setImageUrl(String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl))
            this.imageUrl = Common.getImgUrl(imageUrl);
    }

    /**
     * Unlike setImageUrl and setOssVedioUrl, this converts every argument, empty or not.
     */
    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = Common.getOssUrl(vedioUrl);
    }

    /**
     * E.g. if setOssVedioUrl was never given a non-empty value, this returns the converted
     * vedioUrl.
     */
    public String getOssVedioUrl() {
        if(!TextUtils.isEmpty(ossVedioUrl))
            return ossVedioUrl;
        else
            return getVedioUrl();
    }

    /**
     * Ignores null or empty input, as setImageUrl does, and otherwise stores the
     * Common.getVideoUrl result.
     */
    public void setOssVedioUrl(String ossVedioUrl) {
        if(!TextUtils.isEmpty(ossVedioUrl))
            this.ossVedioUrl = Common.getVideoUrl(ossVedioUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packageHomeworkId);
        dest.writeString(resourceId);
        dest.writeString(name);
        dest.writeString(moduleId);
        dest.writeString(imageUrl);
        dest.writeString(vedioUrl);
        dest.writeString(ossVedioUrl);
        dest.writeInt(quantity);
        dest.writeTypedList(questionList);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(position);
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getPackageHomeworkId() {
        return packageHomeworkId;
    }

    public int getPosition() {
        return position;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<KwQuestionItem> getQuestionList() {
        return questionList;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageHomeworkId(String packageHomeworkId) {
        this.packageHomeworkId = packageHomeworkId;
    }

    /**
     * Only stored here; within this class it is read by getPosition and writeToParcel.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuestionList(List<KwQuestionItem> questionList) {
        this.questionList = questionList;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
