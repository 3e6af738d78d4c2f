/*
 * Holds one dubbing show entry, made of resource strings plus an optional nested participant
 * record, and lets it move between Android components as a Parcelable. Values come in through the
 * setters after the no-argument constructor and go out through the getters. writeToParcel flattens
 * the eight strings and then the nested DubbingUserBean, and the Parcel constructor reads them
 * back in that same order. The nested DubbingUserBean follows the same pattern with its own eight
 * strings. Any field added to either class has to be added to both its write and read sequences at
 * the same position.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingShowBean implements Parcelable{

    /**
     * Android looks up this public static field by the name CREATOR when rebuilding the object, so
     * it must keep that name and stay static; createFromParcel hands the parcel to the protected
     * constructor.
     */
    public static final Creator<DubbingShowBean> CREATOR = new Creator<DubbingShowBean>() {
        @Override
        public DubbingShowBean createFromParcel(Parcel source) {
            return new DubbingShowBean(source);
        }

        @Override
        public DubbingShowBean[] newArray(int size) {
            // newArray only allocates the array; every slot starts null.
            return new DubbingShowBean[size];
        }
    };

    private String resourceId;
    private String resourceAddress;
    private String resourceName;
    private String updateTime;
    private String userId;
    private String statisticsId;
    private String activityId;//活动ID
    private String imageUrl;//封面URL

    /**
     * Optional nested participant record; it may stay null, and writeParcelable and readParcelable
     * carry a null through the round trip as null.
     */
    private DubbingUserBean mDubbingUserBean;

    /**
     * Leaves every field null until the setters fill it.
     */
    public DubbingShowBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel values are positional, so
     * swapping two reads here without swapping the matching writes would, for example, put the
     * resource name into resourceAddress.
     */
    protected DubbingShowBean(Parcel in) {
        this.resourceId = in.readString();
        this.resourceAddress = in.readString();
        this.resourceName = in.readString();
        this.updateTime = in.readString();
        this.userId = in.readString();
        this.statisticsId = in.readString();
        this.activityId = in.readString();
        this.imageUrl = in.readString();
        // The class loader of DubbingUserBean lets the Parcel instantiate the nested class. This
        // must be the last value read because writeToParcel writes it last.
        this.mDubbingUserBean = in.readParcelable(DubbingUserBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parceled contents.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.resourceName);
        dest.writeString(this.updateTime);
        dest.writeString(this.userId);
        dest.writeString(this.statisticsId);
        dest.writeString(this.activityId);
        dest.writeString(this.imageUrl);
        // Passes the caller's flags on, so the nested bean is written under the same conditions as
        // its parent.
        dest.writeParcelable(this.mDubbingUserBean, flags);
    }

    public String getActivityId() {
        return activityId;
    }

    public DubbingUserBean getDubbingUserBean() {
        return mDubbingUserBean;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDubbingUserBean(DubbingUserBean dubbingUserBean) {
        mDubbingUserBean = dubbingUserBean;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Participant details attached to a show. It is static, so it can be built and parceled
     * without an outer DubbingShowBean instance.
     */
    public static class DubbingUserBean implements Parcelable{

        public static final Creator<DubbingUserBean> CREATOR = new Creator<DubbingUserBean>() {
            @Override
            public DubbingUserBean createFromParcel(Parcel source) {
                return new DubbingUserBean(source);
            }

            @Override
            public DubbingUserBean[] newArray(int size) {
                return new DubbingUserBean[size];
            }
        };

        private String address;
        private String id;
        private String name;
        private String phone;
        private String school;
        private String teacher;
        private String guidePhone;
        private String competitionNum;

        public DubbingUserBean() {
        }

        /**
         * The read order (id, name, teacher, phone, school, address, guidePhone, competitionNum)
         * differs from the field declaration order. It matches writeToParcel below, and that match
         * is what keeps values in the right fields.
         */
        protected DubbingUserBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.teacher = in.readString();
            this.phone = in.readString();
            this.school = in.readString();
            this.address = in.readString();
            this.guidePhone = in.readString();
            this.competitionNum = in.readString();
        }

        public String getAddress() {
            return address;
        }

        public String getCompetitionNum() {
            return competitionNum;
        }

        public String getGuidePhone() {
            return guidePhone;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSchool() {
            return school;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCompetitionNum(String competitionNum) {
            this.competitionNum = competitionNum;
        }

        public void setGuidePhone(String guidePhone) {
            this.guidePhone = guidePhone;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Keep this order in step with the Parcel constructor above; this bean has no nested
         * objects, so flags go unused.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.teacher);
            dest.writeString(this.phone);
            dest.writeString(this.school);
            dest.writeString(this.address);
            dest.writeString(this.guidePhone);
            dest.writeString(this.competitionNum);
        }
    }

}
