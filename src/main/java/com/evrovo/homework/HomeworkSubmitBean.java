/*
 * Holds the data of one homework submission and lets it cross Android Parcel boundaries. Fields
 * are filled through setters, and writeToParcel flattens them in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The OssUploadItem
 * upload type travels as its ordinal, with -1 standing for null.
 */
package com.evrovo.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.oss.OssUploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业提交
 */

public class HomeworkSubmitBean implements Parcelable {

    private String modelId;
    private List<String> images;
    private List<String> audios;
    private List<String> results;
    private List<String> tfs;
    private List<String> rightResults;
    private List<String> noQns;
    private String everyCostSecond;
    private ArrayList<String> uploadUrls;
    private OssUploadItem uploadType;

    /**
     * Starts at -1, as do the three int rates below, and keeps that value until a setter changes
     * it, while completionRate starts at 0; whatever value is held survives parceling because
     * every field is written.
     */
    private double tfRate = -1;
    private int completionRate;

    private int mustTfRate = -1;
    private int nomustTfRate = -1;
    private int nomustComRate = -1;

    public HomeworkSubmitBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or moving a
     * field on one side only makes every later read pick up the wrong data. Lists that were
     * written as null come back null, and the others come back as new ArrayList instances.
     */
    protected HomeworkSubmitBean(Parcel in) {
        modelId = in.readString();
        everyCostSecond = in.readString();
        images = in.createStringArrayList();
        audios = in.createStringArrayList();
        results = in.createStringArrayList();
        tfs = in.createStringArrayList();
        rightResults = in.createStringArrayList();
        noQns = in.createStringArrayList();
        uploadUrls = in.createStringArrayList();
        // The enum arrives as an ordinal, with -1 meaning null: -1 gives null and 2 gives
        // OssUploadItem.values()[2], so writer and reader must share the same constant order.
        int tempUploadType = in.readInt();
        uploadType = tempUploadType ==-1 ? null : OssUploadItem.values()[tempUploadType];
        tfRate = in.readDouble();
        completionRate = in.readInt();

        mustTfRate = in.readInt();
        nomustTfRate = in.readInt();
        nomustComRate = in.readInt();

    }

    /**
     * The platform rebuilds beans from a Parcel through this public static CREATOR field, which
     * Parcelable requires under exactly this name.
     */
    public static final Creator<HomeworkSubmitBean> CREATOR = new Creator<HomeworkSubmitBean>() {
        @Override
        public HomeworkSubmitBean createFromParcel(Parcel in) {
            return new HomeworkSubmitBean(in);
        }

        @Override
        public HomeworkSubmitBean[] newArray(int size) {
            return new HomeworkSubmitBean[size];
        }
    };

    public List<String> getAudios() {
        return audios;
    }

    /**
     * The list setters return the bean so calls can be chained, as in new
     * HomeworkSubmitBean().setModelId(id).setImages(list), while the rate setters return void.
     * Each list is stored as given, so later changes made by the caller show through.
     */
    public HomeworkSubmitBean setAudios(List<String> audios) {
        this.audios = audios;
        return this;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public List<String> getImages() {
        return images;
    }

    public HomeworkSubmitBean setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public String getModelId() {
        return modelId;
    }

    public HomeworkSubmitBean setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    public int getMustTfRate() {
        return mustTfRate;
    }

    public void setMustTfRate(int mustTfRate) {
        this.mustTfRate = mustTfRate;
    }

    public List<String> getNoQns() {
        return noQns;
    }

    public void setNoQns(List<String> noQns) {
        this.noQns = noQns;
    }

    public int getNomustComRate() {
        return nomustComRate;
    }

    public void setNomustComRate(int nomustComRate) {
        this.nomustComRate = nomustComRate;
    }

    public int getNomustTfRate() {
        return nomustTfRate;
    }

    public void setNomustTfRate(int nomustTfRate) {
        this.nomustTfRate = nomustTfRate;
    }

    public List<String> getResults() {
        return results;
    }

    public HomeworkSubmitBean setResults(List<String> results) {
        this.results = results;
        return this;
    }

    public List<String> getRightResults() {
        return rightResults;
    }

    public HomeworkSubmitBean setRightResults(List<String> rightResults) {
        this.rightResults = rightResults;
        return this;
    }

    public double getTfRate() {
        return tfRate;
    }

    public void setTfRate(double tfRate) {
        this.tfRate = tfRate;
    }

    public List<String> getTfs() {
        return tfs;
    }

    public HomeworkSubmitBean setTfs(List<String> tfs) {
        this.tfs = tfs;
        return this;
    }

    public OssUploadItem getUploadType() {
        return uploadType;
    }

    public HomeworkSubmitBean setUploadType(OssUploadItem uploadType) {
        this.uploadType = uploadType;
        return this;
    }

    public ArrayList<String> getUploadUrls() {
        return uploadUrls;
    }

    public HomeworkSubmitBean setUploadUrls(ArrayList<String> uploadUrls) {
        this.uploadUrls = uploadUrls;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelId);
        dest.writeString(everyCostSecond);
        dest.writeStringList(images);
        dest.writeStringList(audios);
        dest.writeStringList(results);
        dest.writeStringList(tfs);
        dest.writeStringList(rightResults);
        dest.writeStringList(noQns);
        dest.writeStringList(uploadUrls);
        // Null is written as -1 because calling ordinal() on null would throw; otherwise the
        // constant's position in OssUploadItem is sent.
        dest.writeInt(uploadType==null ? -1 :uploadType.ordinal());
        dest.writeDouble(tfRate);
        dest.writeInt(completionRate);

        dest.writeInt(mustTfRate);
        dest.writeInt(nomustTfRate);
        dest.writeInt(nomustComRate);

    }
}
