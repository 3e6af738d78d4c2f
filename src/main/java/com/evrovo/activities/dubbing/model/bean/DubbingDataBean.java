/*
 * Groups one dubbing resource, the current user's ranking and the latest dubbing ranking into a
 * single Parcelable, so the three travel together through an Android Parcel. writeToParcel emits
 * the three nested objects in a fixed order, and the Parcel constructor reads them back in that
 * same order, each through its own class loader. The nested LatestDubbingRankingBean holds a count
 * next to its list of AllUserBean entries and is parcelled the same way, list first and count
 * second.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingDataBean implements Parcelable {

    /**
     * 配音信息
     */
    private DubbingResourceInfo dubbingResoure;

    /**
     * 我的配音排名
     */
    private MyRankingsBean myRankings;

    /**
     * 最新配音排名
     */
    private LatestDubbingRankingBean latestDubbingRanking;



    public DubbingDataBean() {
    }

    /**
     * Rebuilds the object from a Parcel. The three reads must follow the write order in
     * writeToParcel, because a Parcel carries no field names and a swapped pair would hand each
     * value to the wrong field.
     */
    protected DubbingDataBean(Parcel in) {
        dubbingResoure = in.readParcelable(DubbingResourceInfo.class.getClassLoader());
        myRankings = in.readParcelable(MyRankingsBean.class.getClassLoader());
        latestDubbingRanking = in.readParcelable(LatestDubbingRankingBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the concrete class name before each object and writes a null
        // marker for a null field, so a missing part survives the trip and comes back as null.
        dest.writeParcelable(dubbingResoure, flags);
        dest.writeParcelable(myRankings, flags);
        dest.writeParcelable(latestDubbingRanking, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this static CREATOR field by name and uses it to turn Parcel data back
     * into DubbingDataBean instances and arrays.
     */
    public static final Creator<DubbingDataBean> CREATOR = new Creator<DubbingDataBean>() {
        @Override
        public DubbingDataBean createFromParcel(Parcel in) {
            return new DubbingDataBean(in);
        }

        @Override
        public DubbingDataBean[] newArray(int size) {
            return new DubbingDataBean[size];
        }
    };

    public DubbingResourceInfo getDubbingResoure() {
        return dubbingResoure;
    }

    public LatestDubbingRankingBean getLatestDubbingRanking() {
        return latestDubbingRanking;
    }

    public MyRankingsBean getMyRankings() {
        return myRankings;
    }

    public void setDubbingResoure(DubbingResourceInfo dubbingResoure) {
        this.dubbingResoure = dubbingResoure;
    }

    public void setLatestDubbingRanking(LatestDubbingRankingBean latestDubbingRanking) {
        this.latestDubbingRanking = latestDubbingRanking;
    }

    public void setMyRankings(MyRankingsBean myRankings) {
        this.myRankings = myRankings;
    }

    /**
     * Holds a count in total and the entries in list. Nothing here ties the two together, so total
     * may differ from list.size().
     */
    public static class LatestDubbingRankingBean implements Parcelable{

        private int total;

        private java.util.List<AllUserBean> list;

        public LatestDubbingRankingBean() {
        }

        /**
         * Reads the list before the count, mirroring writeToParcel. A list written as null comes
         * back as null rather than empty.
         */
        protected LatestDubbingRankingBean(Parcel in) {
            list = in.createTypedArrayList(AllUserBean.CREATOR);
            total = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(list);
            dest.writeInt(total);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LatestDubbingRankingBean> CREATOR = new Creator<LatestDubbingRankingBean>() {
            @Override
            public LatestDubbingRankingBean createFromParcel(Parcel in) {
                return new LatestDubbingRankingBean(in);
            }

            @Override
            public LatestDubbingRankingBean[] newArray(int size) {
                return new LatestDubbingRankingBean[size];
            }

        };

        public java.util.List<AllUserBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(java.util.List<AllUserBean> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

}
