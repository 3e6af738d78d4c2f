/*
 * Parcelable row pairing an int view type with a MyRankingsBean and an AllUserBean, either of
 * which may be left null. Setters return this, so a row can be built in one chain.
 */
package com.evrovo.activities.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;

public class InterestDubbingRankItem implements Parcelable {
    /**
     * Defaults to 0 until set.
     */
    private int itemViewType;
    private MyRankingsBean myRankingsBean;
    private AllUserBean userBean;

    public InterestDubbingRankItem() {
    }

    /**
     * Reads the view type, then the rankings bean, then the user bean, the same order
     * writeToParcel writes. Swapping one side alone hands each bean the other's bytes.
     */
    protected InterestDubbingRankItem(Parcel in) {
        itemViewType = in.readInt();
        // Each class loader lets readParcelable find that bean's CREATOR, and a null written by
        // writeParcelable reads back as null.
        myRankingsBean = in.readParcelable(MyRankingsBean.class.getClassLoader());
        userBean = in.readParcelable(AllUserBean.class.getClassLoader());
    }

    public static final Creator<InterestDubbingRankItem> CREATOR = new Creator<InterestDubbingRankItem>() {
        @Override
        public InterestDubbingRankItem createFromParcel(Parcel in) {
            return new InterestDubbingRankItem(in);
        }

        @Override
        public InterestDubbingRankItem[] newArray(int size) {
            return new InterestDubbingRankItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemViewType);
        // The flags are passed on so each bean writes itself under the same parcel flags.
        dest.writeParcelable(myRankingsBean, flags);
        dest.writeParcelable(userBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public InterestDubbingRankItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MyRankingsBean getMyRankingsBean() {
        return myRankingsBean;
    }

    public InterestDubbingRankItem setMyRankingsBean(MyRankingsBean myRankingsBean) {
        this.myRankingsBean = myRankingsBean;
        return this;
    }

    public AllUserBean getUserBean() {
        return userBean;
    }

    public InterestDubbingRankItem setUserBean(AllUserBean userBean) {
        this.userBean = userBean;
        return this;
    }
}
