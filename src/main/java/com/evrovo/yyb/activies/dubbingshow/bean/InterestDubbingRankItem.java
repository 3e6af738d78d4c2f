/*
 * Pairs a view-type number with a current-user ranking bean and one user bean for a single ranking
 * row. Setters return this for chaining. The Parcelable methods write and read itemViewType,
 * myRankingsBean and userBean in that order, and each bean goes through writeParcelable and
 * readParcelable.
 */
package com.evrovo.yyb.activies.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.activies.dubbingshow.model.bean.AllUserBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.MyRankingsBean;

public class InterestDubbingRankItem implements Parcelable{

    protected InterestDubbingRankItem(Parcel in) {
        this.itemViewType = in.readInt();
        // readParcelable needs a class loader that can see the nested bean's class, because
        // writeParcelable stored only its name ahead of its data.
        this.myRankingsBean = in.readParcelable(MyRankingsBean.class.getClassLoader());
        this.userBean = in.readParcelable(AllUserBean.class.getClassLoader());
    }

    public static final Creator<InterestDubbingRankItem> CREATOR = new Creator<InterestDubbingRankItem>() {
        @Override
        public InterestDubbingRankItem createFromParcel(Parcel source) {
            return new InterestDubbingRankItem(source);
        }

        @Override
        public InterestDubbingRankItem[] newArray(int size) {
            return new InterestDubbingRankItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the constructor above expects; for example, a row with
        // view type 2 and both beans writes the int 2, then the ranking bean, then the user bean.
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.myRankingsBean, flags);
        dest.writeParcelable(this.userBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private int itemViewType;
    private MyRankingsBean myRankingsBean;
    private AllUserBean userBean;

    public InterestDubbingRankItem() {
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
