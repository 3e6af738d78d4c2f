/*
 * Holds one page of dubbing works (page number, total count, a has-next flag and the works on that
 * page) and parcels them between Android components. writeToParcel, readFromParcel and the
 * protected constructor share one field order and must change together.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 作品分页信息
 */
public class DubbingWorksResp implements Parcelable {

    private int pageNum;
    private int total;
    private boolean hasNextPage;
    private List<DubbingWorksInfo> list;

    public DubbingWorksResp() {
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<DubbingWorksInfo> getList() {
        return list;
    }

    public void setList(List<DubbingWorksInfo> list) {
        this.list = list;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    // 将类中的 数据 写入到 Parcel 中
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pageNum);
        parcel.writeInt(total);
        // The flag goes out as byte 1 or 0, and readers treat any nonzero byte as true.
        parcel.writeByte((byte) (hasNextPage ? 1 : 0));
        // Writes the element count and then each DubbingWorksInfo. A null list is written as count
        // -1 and read back as null, not as an empty list.
        parcel.writeTypedList(list);
    }

    public void readFromParcel(Parcel source){
        pageNum = source.readInt();
        total = source.readInt();
        hasNextPage = (source.readByte() != 0);
        // Rebuilds each element through DubbingWorksInfo.CREATOR, so any change to that class's
        // parcel order also affects these pages.
        list = source.createTypedArrayList(DubbingWorksInfo.CREATOR);
    }

    // 实例化静态内部对象CREATOR实现接口Parcelable.Creator
    public static final Creator<DubbingWorksResp> CREATOR = new Creator<DubbingWorksResp>() {
        @Override
        public DubbingWorksResp createFromParcel(Parcel in) {
            return new DubbingWorksResp(in);
        }

        @Override
        public DubbingWorksResp[] newArray(int size) {
            return new DubbingWorksResp[size];
        }
    };
    protected DubbingWorksResp(Parcel in) {
        pageNum = in.readInt();
        total = in.readInt();
        hasNextPage = (in.readByte() != 0);
        list = in.createTypedArrayList(DubbingWorksInfo.CREATOR);
    }
}
