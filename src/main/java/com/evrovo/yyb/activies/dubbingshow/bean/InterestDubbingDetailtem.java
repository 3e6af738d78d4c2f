/*
 * Bundles a resource's info, a list of user beans and the current user's ranking bean with a
 * view-type number, so one object can describe a detail row. Setters return this for chaining.
 * writeToParcel writes itemViewType, the resource info, the user list and the ranking bean in that
 * order. The Parcel constructor, declared first in the class and reached through CREATOR, reads
 * them back in the same order.
 */
package com.evrovo.yyb.activies.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;

import java.util.List;

public class InterestDubbingDetailtem implements Parcelable {

    /**
     * Placed before the field declarations, which Java allows; the order of fields in the source
     * has no effect on the parcel format, only the order of the read and write calls does.
     */
    protected InterestDubbingDetailtem(Parcel in) {
        this.itemViewType = in.readInt();
        this.dubbingResourceInfo = in.readParcelable(DubbingResourceInfo.class.getClassLoader());
        // The user list is rebuilt with AllUserBean's own CREATOR rather than a class loader,
        // because writeTypedList stores no class names.
        this.allUserBeanList = in.createTypedArrayList(AllUserBean.CREATOR);
        this.myRankingsBean = in.readParcelable(MyRankingsBean.class.getClassLoader());
    }

    public static final Creator<InterestDubbingDetailtem> CREATOR = new Creator<InterestDubbingDetailtem>() {
        @Override
        public InterestDubbingDetailtem createFromParcel(Parcel source) {
            return new InterestDubbingDetailtem(source);
        }

        @Override
        public InterestDubbingDetailtem[] newArray(int size) {
            return new InterestDubbingDetailtem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor above: changing one order without the other
        // shifts every later read.
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.dubbingResourceInfo, flags);
        dest.writeTypedList(this.allUserBeanList);
        dest.writeParcelable(this.myRankingsBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InterestDubbingDetailtem() {
    }

    private int itemViewType;
    private DubbingResourceInfo dubbingResourceInfo;
    private List<AllUserBean> allUserBeanList;
    private MyRankingsBean myRankingsBean;

    public List<AllUserBean> getAllUserBeanList() {
        return allUserBeanList;
    }

    public InterestDubbingDetailtem setAllUserBeanList(List<AllUserBean> allUserBeanList) {
        this.allUserBeanList = allUserBeanList;
        return this;
    }

    public MyRankingsBean getMyRankingsBean() {
        return myRankingsBean;
    }

    public InterestDubbingDetailtem setMyRankingsBean(MyRankingsBean myRankingsBean) {
        this.myRankingsBean = myRankingsBean;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public InterestDubbingDetailtem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public DubbingResourceInfo getDubbingResourceInfo() {
        return dubbingResourceInfo;
    }

    public InterestDubbingDetailtem setDubbingResourceInfo(DubbingResourceInfo dubbingResourceInfo) {
        this.dubbingResourceInfo = dubbingResourceInfo;
        return this;
    }
}
