/*
 * Wraps a list of ZybDetailItem entries as a Parcelable, so the whole list can be passed between
 * Android components in one object. It also nests KfHomeworkListBean, which in turn nests
 * SysCustomHomeworkBean. Each level parcels its own fields and delegates nested objects to their
 * own Creator or class loader. Each class writes and reads its fields in one fixed order of its
 * own, which differs from the order the fields are declared in.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ZybkfData implements Parcelable{

    /**
     * Rebuilds a ZybkfData through the protected Parcel constructor, and supplies typed arrays
     * when needed.
     */
    public static final Creator<ZybkfData> CREATOR=new Creator<ZybkfData>() {
        @Override
        public ZybkfData createFromParcel(Parcel source) {
            return new ZybkfData(source);
        }

        @Override
        public ZybkfData[] newArray(int size) {
            return new ZybkfData[size];
        }
    };

    /**
     * Elements are ZybDetailItem, not the nested KfHomeworkListBean type declared below.
     */
    private List<ZybDetailItem> kfHomeworkList;

    public List<ZybDetailItem> getKfHomeworkList() {
        return kfHomeworkList;
    }

    public void setKfHomeworkList(List<ZybDetailItem> kfHomeworkList) {
        this.kfHomeworkList = kfHomeworkList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element. A null list is written as a marker
        // and reads back as null, not as an empty list.
        dest.writeTypedList(this.kfHomeworkList);
    }

    public ZybkfData() {
    }

    protected ZybkfData(Parcel in) {
        // Uses ZybDetailItem.CREATOR to build each element back, matching the writeTypedList call.
        this.kfHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
    }

    /**
     * Homework entry that keeps a SysCustomHomeworkBean as a nested Parcelable alongside its id
     * strings.
     */
    public static class KfHomeworkListBean implements Parcelable{

        private String packageHomeworkId;
        private String moduleId;
        private String resourceId;
        private String resourceName;
        private SysCustomHomeworkBean sysCustomHomework;
        private String id;

        public static final Creator<KfHomeworkListBean> CREATOR=new Creator<KfHomeworkListBean>() {
            @Override
            public KfHomeworkListBean createFromParcel(Parcel source) {
                return new KfHomeworkListBean(source);
            }

            @Override
            public KfHomeworkListBean[] newArray(int size) {
                return new KfHomeworkListBean[size];
            }
        };

        public String getPackageHomeworkId() {
            return packageHomeworkId;
        }

        public void setPackageHomeworkId(String packageHomeworkId) {
            this.packageHomeworkId = packageHomeworkId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public SysCustomHomeworkBean getSysCustomHomework() {
            return sysCustomHomework;
        }

        public void setSysCustomHomework(SysCustomHomeworkBean sysCustomHomework) {
            this.sysCustomHomework = sysCustomHomework;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel order is id, packageHomeworkId, resourceId, moduleId, nested bean, resourceName.
         * The constructor reads in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.packageHomeworkId);
            dest.writeString(this.resourceId);
            dest.writeString(this.moduleId);
            // writeParcelable records the class name before the contents, so a null bean is
            // carried as null and the right type can be found when reading.
            dest.writeParcelable(this.sysCustomHomework, flags);
            dest.writeString(this.resourceName);
        }

        public KfHomeworkListBean() {
        }

        protected KfHomeworkListBean(Parcel in) {
            this.id = in.readString();
            this.packageHomeworkId = in.readString();
            this.resourceId = in.readString();
            this.moduleId = in.readString();
            // The class loader lets readParcelable find SysCustomHomeworkBean by the class name
            // stored in the Parcel.
            this.sysCustomHomework = in.readParcelable(SysCustomHomeworkBean.class.getClassLoader());
            this.resourceName = in.readString();
        }

        /**
         * Holds a title, content and three integer flags, all passed through unchanged by
         * parceling.
         */
        public static class SysCustomHomeworkBean implements Parcelable{

            private String id;
            private String title;
            private String content;
            private int canSubmitPicC;
            private int canSubmitVedioS;
            private int canSubmitAudioS;


            public static final Creator<SysCustomHomeworkBean> CREATOR=new Creator<SysCustomHomeworkBean>() {
                @Override
                public SysCustomHomeworkBean createFromParcel(Parcel source) {
                    return new SysCustomHomeworkBean(source);
                }

                @Override
                public SysCustomHomeworkBean[] newArray(int size) {
                    return new SysCustomHomeworkBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getCanSubmitPicC() {
                return canSubmitPicC;
            }

            public void setCanSubmitPicC(int canSubmitPicC) {
                this.canSubmitPicC = canSubmitPicC;
            }

            public int getCanSubmitVedioS() {
                return canSubmitVedioS;
            }

            public void setCanSubmitVedioS(int canSubmitVedioS) {
                this.canSubmitVedioS = canSubmitVedioS;
            }

            public int getCanSubmitAudioS() {
                return canSubmitAudioS;
            }

            public void setCanSubmitAudioS(int canSubmitAudioS) {
                this.canSubmitAudioS = canSubmitAudioS;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the three ints in the order audio, pic, then vedio, which is not their
                // declaration order. The constructor must follow the same sequence.
                dest.writeString(this.id);
                dest.writeString(this.title);
                dest.writeInt(this.canSubmitAudioS);
                dest.writeInt(this.canSubmitPicC);
                dest.writeInt(this.canSubmitVedioS);
                dest.writeString(this.content);
            }

            public SysCustomHomeworkBean() {
            }

            protected SysCustomHomeworkBean(Parcel in) {
                this.id = in.readString();
                this.title = in.readString();
                // Mirrors writeToParcel: the strings come first, then the ints in audio, pic,
                // vedio order, and content comes last.
                this.canSubmitAudioS = in.readInt();
                this.canSubmitPicC = in.readInt();
                this.canSubmitVedioS = in.readInt();
                this.content = in.readString();
            }
        }

    }

}
