/*
 * Carries a keyed entry and its list of semester options between Android components by flattening
 * both into a Parcel. writeToParcel and the Parcel constructor visit the same fields in the same
 * order. The nested option type is written through its own CREATOR, so after the outer key and
 * value the stream holds a list length and then each option's fields inline.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SemesterTextBookSel implements Parcelable {

    public SemesterTextBookSel() {
    }

    private String key;
    private String value;
    private List<SemesterDictListBean> semesterDictList;

    /**
     * Restores an instance from a Parcel filled by writeToParcel. Reads must follow the write
     * order exactly (key, value, then the option list), because a Parcel carries no field names
     * and a swapped read would shift every later value.
     */
    protected SemesterTextBookSel(Parcel in) {
        key = in.readString();
        value = in.readString();
        // createTypedArrayList returns null when a null list was written, so getSemesterDictList
        // can still return null after a round trip; an empty list comes back empty.
        semesterDictList = in.createTypedArrayList(SemesterDictListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeTypedList(semesterDictList);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors; the same holds for every
        // Parcelable in these beans.
        return 0;
    }

    /**
     * Parcel readers use this to rebuild instances, and newArray lets them allocate typed arrays
     * of this class.
     */
    public static final Creator<SemesterTextBookSel> CREATOR = new Creator<SemesterTextBookSel>() {
        @Override
        public SemesterTextBookSel createFromParcel(Parcel in) {
            return new SemesterTextBookSel(in);
        }

        @Override
        public SemesterTextBookSel[] newArray(int size) {
            return new SemesterTextBookSel[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<SemesterDictListBean> getSemesterDictList() {
        return semesterDictList;
    }

    public void setSemesterDictList(List<SemesterDictListBean> semesterDictList) {
        this.semesterDictList = semesterDictList;
    }

    /**
     * One selectable semester option; its isSelect flag is written to the Parcel too, so selection
     * state survives a round trip.
     */
    public static class SemesterDictListBean implements Parcelable {

        public SemesterDictListBean() {
        }

        private String homeworkGearId;
        private String key;
        private String value;
        private String version;
        private int planNum;
        private boolean isSelect;

        /**
         * Field order here must mirror writeToParcel: four strings, the int planNum, then one byte
         * for isSelect.
         */
        protected SemesterDictListBean(Parcel in) {
            homeworkGearId = in.readString();
            key = in.readString();
            value = in.readString();
            version = in.readString();
            planNum = in.readInt();
            // The flag is stored as a byte, and any non-zero value reads back as true.
            isSelect = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(homeworkGearId);
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(version);
            dest.writeInt(planNum);
            // Writes 1 when selected and 0 otherwise, matching the non-zero test on the reading
            // side.
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SemesterDictListBean> CREATOR = new Creator<SemesterDictListBean>() {
            @Override
            public SemesterDictListBean createFromParcel(Parcel in) {
                return new SemesterDictListBean(in);
            }

            @Override
            public SemesterDictListBean[] newArray(int size) {
                return new SemesterDictListBean[size];
            }
        };

        public String getHomeworkGearId() {
            return homeworkGearId;
        }

        public void setHomeworkGearId(String homeworkGearId) {
            this.homeworkGearId = homeworkGearId;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getPlanNum() {
            return planNum;
        }

        public void setPlanNum(int planNum) {
            this.planNum = planNum;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
