/*
 * Carries two token strings, two boolean flags, other string fields and a list of class records.
 * Each class record holds student accounts and a list of student records. Serialisation nests
 * three levels deep: LoginTokenBean writes ClassInfoBean items as a typed list, and each
 * ClassInfoBean writes StudentInfoBean items as a tagged list. Each level's Parcel constructor
 * reads its values in the same order its writeToParcel writes them. A CREATOR on every level is
 * what lets the outer read rebuild the inner objects.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoginTokenBean implements Parcelable {

    private String loginToken;
    private String accessToken;
    private boolean isVip;
    private String vipInfo;
    private boolean isRetail;
    private String vipOverdueout;
    private List<ClassInfoBean> classInfo;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The accessor names isIsVip and isIsRetail repeat the "is" prefix. Callers and any name-based
     * binding must use exactly these names.
     */
    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public boolean isIsRetail() {
        return isRetail;
    }

    public void setIsRetail(boolean isRetail) {
        this.isRetail = isRetail;
    }

    public String getVipOverdueout() {
        return vipOverdueout;
    }

    public void setVipOverdueout(String vipOverdueout) {
        this.vipOverdueout = vipOverdueout;
    }

    public List<ClassInfoBean> getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(List<ClassInfoBean> classInfo) {
        this.classInfo = classInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginToken);
        dest.writeString(this.accessToken);
        // A Parcel stores the boolean as one byte, 1 for true and 0 for false. The constructor
        // turns it back with readByte() != 0, so true becomes 1 and reads back as true.
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.vipInfo);
        dest.writeByte(this.isRetail ? (byte) 1 : (byte) 0);
        dest.writeString(this.vipOverdueout);
        // writeTypedList writes the element count and each element's contents without class names.
        // The reader therefore has to name the element type, which it does through
        // ClassInfoBean.CREATOR.
        dest.writeTypedList(this.classInfo);
    }

    public LoginTokenBean() {
    }

    /**
     * Reads back in writeToParcel's order. The two byte reads sit between the strings exactly
     * where the writes placed them.
     */
    protected LoginTokenBean(Parcel in) {
        this.loginToken = in.readString();
        this.accessToken = in.readString();
        this.isVip = in.readByte() != 0;
        this.vipInfo = in.readString();
        this.isRetail = in.readByte() != 0;
        this.vipOverdueout = in.readString();
        // createTypedArrayList builds a new ArrayList using ClassInfoBean.CREATOR for each
        // element.
        this.classInfo = in.createTypedArrayList(ClassInfoBean.CREATOR);
    }

    public static final Creator<LoginTokenBean> CREATOR = new Creator<LoginTokenBean>() {
        @Override
        public LoginTokenBean createFromParcel(Parcel source) {
            return new LoginTokenBean(source);
        }

        @Override
        public LoginTokenBean[] newArray(int size) {
            return new LoginTokenBean[size];
        }
    };

    /**
     * One class record holding its own scalar fields, a list of account strings and a list of
     * student records. These are serialised in an order that differs from the declaration order.
     */
    public static class ClassInfoBean implements Parcelable {

        private String class_id;
        private String c_aname;
        private int class_total;
        private int grade_id;
        private int period;
        private String s_aname;
        private String school_id;
        private List<String> student_account;
        private List<StudentInfoBean> student_info;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getC_aname() {
            return c_aname;
        }

        public void setC_aname(String c_aname) {
            this.c_aname = c_aname;
        }

        public int getClass_total() {
            return class_total;
        }

        public void setClass_total(int class_total) {
            this.class_total = class_total;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getS_aname() {
            return s_aname;
        }

        public void setS_aname(String s_aname) {
            this.s_aname = s_aname;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public List<String> getStudent_account() {
            return student_account;
        }

        public void setStudent_account(List<String> student_account) {
            this.student_account = student_account;
        }

        public List<StudentInfoBean> getStudent_info() {
            return student_info;
        }

        public void setStudent_info(List<StudentInfoBean> student_info) {
            this.student_info = student_info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.class_id);
            dest.writeString(this.c_aname);
            dest.writeInt(this.class_total);
            dest.writeInt(this.grade_id);
            dest.writeInt(this.period);
            dest.writeString(this.s_aname);
            dest.writeString(this.school_id);
            // The student records are written before the account strings, which is the reverse of
            // their declaration order. The constructor reads them in this written order.
            dest.writeList(this.student_info);
            dest.writeStringList(this.student_account);
        }

        public ClassInfoBean() {
        }

        /**
         * Reads strings and ints positionally, then the student list, then the account list,
         * matching writeToParcel.
         */
        protected ClassInfoBean(Parcel in) {
            this.class_id = in.readString();
            this.c_aname = in.readString();
            this.class_total = in.readInt();
            this.grade_id = in.readInt();
            this.period = in.readInt();
            this.s_aname = in.readString();
            this.school_id = in.readString();
            // Creates a new list so readList has a target. The StudentInfoBean class loader
            // resolves the type tag that writeList stored with each element.
            this.student_info = new ArrayList<StudentInfoBean>();
            in.readList(this.student_info, StudentInfoBean.class.getClassLoader());
            // createStringArrayList rebuilds the list that writeStringList wrote.
            this.student_account = in.createStringArrayList();
        }

        public static final Creator<ClassInfoBean> CREATOR = new Creator<ClassInfoBean>() {
            @Override
            public ClassInfoBean createFromParcel(Parcel source) {
                return new ClassInfoBean(source);
            }

            @Override
            public ClassInfoBean[] newArray(int size) {
                return new ClassInfoBean[size];
            }
        };

        /**
         * Innermost record with two strings. It is serialised by the enclosing ClassInfoBean
         * through writeList and readList.
         */
        public static class StudentInfoBean implements Parcelable {

            private String id;
            private String truename;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.truename);
            }

            public StudentInfoBean() {
            }

            /**
             * Reads id then truename, the same order as writeToParcel.
             */
            protected StudentInfoBean(Parcel in) {
                this.id = in.readString();
                this.truename = in.readString();
            }

            public static final Creator<StudentInfoBean> CREATOR = new Creator<StudentInfoBean>() {
                @Override
                public StudentInfoBean createFromParcel(Parcel source) {
                    return new StudentInfoBean(source);
                }

                @Override
                public StudentInfoBean[] newArray(int size) {
                    return new StudentInfoBean[size];
                }
            };
        }
    }
}
