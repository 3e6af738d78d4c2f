/*
 * Bundles two lists for one text: paragraph entries of PointReadMindMapInfo and preview entries of
 * PointReadPreviewInfo. They are parcelled as two typed lists in that order. Each element's layout
 * comes from its own class, so this class only fixes which list comes first.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课文详情-预习resp
 *
 */
public class PointReadPreviewResp implements Parcelable {

    private List<PointReadMindMapInfo> paragraphList;
    /**
     * Either list may be null. A null list round-trips as null and an empty one as an empty list.
     */
    private List<PointReadPreviewInfo> prepareList;

    public PointReadPreviewResp() {
    }

    public List<PointReadMindMapInfo> getParagraphList() {
        return paragraphList;
    }

    public void setParagraphList(List<PointReadMindMapInfo> paragraphList) {
        this.paragraphList = paragraphList;
    }

    public List<PointReadPreviewInfo> getPrepareList() {
        return prepareList;
    }

    public void setPrepareList(List<PointReadPreviewInfo> prepareList) {
        this.prepareList = prepareList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters because the reader pulls paragraphList first. Swapping these two calls
        // would make each list decode with the other's CREATOR.
        dest.writeTypedList(this.paragraphList);
        dest.writeTypedList(this.prepareList);
    }

    public void readFromParcel(Parcel source) {
        this.paragraphList = source.createTypedArrayList(PointReadMindMapInfo.CREATOR);
        this.prepareList = source.createTypedArrayList(PointReadPreviewInfo.CREATOR);
    }

    protected PointReadPreviewResp(Parcel in) {
        this.paragraphList = in.createTypedArrayList(PointReadMindMapInfo.CREATOR);
        this.prepareList = in.createTypedArrayList(PointReadPreviewInfo.CREATOR);
    }

    public static final Parcelable.Creator<PointReadPreviewResp> CREATOR = new Parcelable.Creator<PointReadPreviewResp>() {
        @Override
        public PointReadPreviewResp createFromParcel(Parcel source) {
            return new PointReadPreviewResp(source);
        }

        @Override
        public PointReadPreviewResp[] newArray(int size) {
            return new PointReadPreviewResp[size];
        }
    };
}
