/*
 * Holds one page of compilations together with its page number. It parcels them as an int followed
 * by a typed list, and both read paths take them in that same order.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenBoutiqueResp implements Parcelable {

    private int mPageNo;
    private List<PanListenCompilationInfo> mCompilationVoList;

    public PanListenBoutiqueResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPageNo);
        // Each compilation is written through its own writeToParcel. A null list is written as -1
        // and comes back as null.
        dest.writeTypedList(mCompilationVoList);
    }

    public void readFromParcel(Parcel source) {
        mPageNo = source.readInt();
        // Rebuilds the list with the compilation CREATOR, and this must come after the page number
        // read.
        mCompilationVoList = source.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    protected PanListenBoutiqueResp(Parcel in) {
        mPageNo = in.readInt();
        mCompilationVoList = in.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array of
     * nulls.
     */
    public static final Creator<PanListenBoutiqueResp> CREATOR = new Creator<PanListenBoutiqueResp>() {
        @Override
        public PanListenBoutiqueResp createFromParcel(Parcel in) {
            return new PanListenBoutiqueResp(in);
        }

        @Override
        public PanListenBoutiqueResp[] newArray(int size) {
            return new PanListenBoutiqueResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PanListenCompilationInfo> getCompilationVoList() {
        return mCompilationVoList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setCompilationVoList(List<PanListenCompilationInfo> compilationVoList) {
        mCompilationVoList = compilationVoList;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }
}
