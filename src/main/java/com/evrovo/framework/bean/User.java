/*
 * User holds a user's profile, role, application-audit and membership data as a mutable bean, and
 * implements Parcelable so Android can pass it between components inside a Parcel. The role is an
 * Integer type code that getTypeStr, getFullTypeStr and applyAble read; getFullTypeStr and
 * applyAble also combine it with applyType and auditFlag to describe a pending or rejected role
 * application. writeToParcel writes every field in a fixed sequence, and the Parcel constructor
 * reads them back in exactly that sequence, so the two must always change together. A few
 * accessors normalise values: photo is run through Common.getUserImgUrl on set, and schoolName and
 * sex get defaults on read.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class User implements Parcelable {

    private String id;
    private String uid;
    /**
     * nickName, name and managePassword start as "" only for objects built with the no-arg
     * constructor; the Parcel constructor overwrites them with whatever was written, which is null
     * if a setter stored null.
     */
    private String nickName = "";
    private String name = "";
    private String loginName;
    private String pass;
    /**
     * type is a boxed Integer defaulting to 1. Every comparison such as type == 1 unboxes it, so
     * it must not be null when getTypeStr, getFullTypeStr or applyAble run, or they throw
     * NullPointerException.
     */
    private Integer type = 1;
    private String email;
    private String photo;
    private String phone;
    private String sex;
    private String loginType;
    private String segment;
    private String applyType;
    private String auditFlag;
    private String managePassword = "";
    private String studentName;

    /**
     * Keeps all field initialisers: type 1, isRetail true, and "" for nickName, name and
     * managePassword.
     */
    public User() {
    }

    private String auroraId;
    private boolean isSubmitAddressInfoStatus;
    private int point;
    private int availablePoint;
    private String province;
    private String city;
    private String address;
    private String schoolName;
    /**
     * New instances are retail by default; the flag travels as the last byte of the parcel.
     */
    private boolean isRetail = true;

    public String getSchoolName() {
        // Null and empty both come back as "", so callers never see null here even though the
        // field itself may hold null.
        return TextUtils.isEmpty(schoolName) ? "" : schoolName;
    }

    private boolean vipInt; //是否开通了VIP
    private int upSchoolNum;
    private int joinClassNum; //加入班级的数量

    private String version; //用户选择的版本ID
    private String enVersion; //用户选择的英语版本ID
    private String cnVersion; //用户选择的语文版本ID
    private String mathVersion; //用户选择的数学版本ID

    private int schoolId;
    private String experience;
    private String areaCode;
    private String inviterCode;
    private String canHomeWorkIds; //可布置作业的模块ID，逗号分隔

    private String gradeId;    //年级ID
    private String gradeName; //年级名称
    private String courseId; //绑定的课程ID
    private String courseName; //课程名称
    private String memberCode; //课程的会员code
    private String memberName; //课程的会员名称

    private String overDate;     //到期时间
    private String havCmPoint;    //是否有课程积分
    /**
     * These three longs are written with writeLong and read with readLong, while mPtexState stays
     * a String.
     */
    private long mNowStr;
    private String mPtexState;
    private long mPtexStart;
    private long mPtexEnd;

    /**
     * Each constant pairs a display label with the same integer key stored in type. The constants
     * are declared in key order 1, 4, 3, 2, so ordinal() does not match the key; use getKey. The
     * label methods below hard-code the same mapping instead of using this enum.
     */
    public enum eUserType {

        ESTUDENT("学生", 1),
        EVIP("VIP", 4),
        EPARENTS("家长", 3),
        ETEACHER("教师", 2);

        private String name;
        private int key;

        eUserType(String name, int key) {
            this.name = name;
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are process-wide singletons, so setKey and setName change the value seen
         * by every caller of that constant, not a copy.
         */
        public void setKey(int key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public void setPhoto(String photo) {
        // Stores the converted URL rather than the raw argument. The Parcel constructor assigns
        // photo directly, so a parcel round trip does not run the conversion a second time.
        this.photo = Common.getUserImgUrl(photo);
    }

    public String getSex() {
        // Null or empty sex is reported as "3", but the field stays as stored, so writeToParcel
        // still writes the null or empty value.
        if (TextUtils.isEmpty(sex)) {
            return "3";
        }
        return sex;
    }

    public String getTypeStr() {
        // Maps 1 to student, 2 to teacher, 3 to parent and 4 to VIP; any other code, e.g. 5, gives
        // "".
        return type == 1 ? "学生" : (type == 2 ? "教师" : (type == 3 ? "家长" : (type == 4 ? "VIP" : "")));
    }

    /**
     * Unlike getTypeStr there is no VIP branch, so type 4 yields "" here. The result depends first
     * on applyType, then on auditFlag.
     */
    public String getFullTypeStr() {
        String tmp = "";
        // With no application on record, the label comes from type alone.
        if (TextUtils.isEmpty(applyType)) {
            if (type == 1) {
                tmp = "学生";
            } else if (type == 2) {
                tmp = "教师";
            } else if (type == 3) {
                tmp = "家长";
            }
        } else if ("0".equals(auditFlag)) {
            // auditFlag "0" means the application is under review. applyType "2" picks teacher and
            // any other value, including "3", picks parent; e.g. applyType "3", auditFlag "0"
            // gives the parent label followed by the under-review text.
            tmp = ("2".equals(applyType) ? "教师" : "家长") + "身份审核中";
        } else if ("1".equals(auditFlag)) {
            if (type == 1) {
                tmp = "学生";
            } else if (type == 2) {
                tmp = "教师";
            } else if (type == 3) {
                tmp = "家长";
            }
        } else if ("2".equals(auditFlag)) { //审核未通过
            tmp = ("2".equals(applyType) ? "教师" : "家长") + "身份审核未通过";
        }
        // If applyType is set but auditFlag is null or any value other than "0", "1" or "2", no
        // branch matches and "" is returned.
        return tmp;
    }

    /**
     * 规则
     * 普通学生状态 applyType 字段为null，auditFlag字段为null， 学生状态可申请家长/教师的身份
     * 审核未通过 applyType 字段是有值2->教师 3->家长， auditFlag字段为2 未通过可重新申请
     */
    public boolean applyAble() {
        // True only for a student (type 1) who either has no applyType or whose auditFlag is "2".
        // E.g. type 1, applyType "2", auditFlag "0" gives false; the same with auditFlag "2" gives
        // true; any type other than 1 always gives false.
        boolean applyAble = (this.type == 1 && TextUtils.isEmpty(this.applyType)) ||
                (this.type == 1 && !TextUtils.isEmpty(this.auditFlag) && this.auditFlag.equals("2"));
        return applyAble;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data has no field names,
     * so one missing, extra or reordered read shifts every later value onto the wrong field.
     */
    protected User(Parcel in) {
        id = in.readString();
        uid = in.readString();
        nickName = in.readString();
        name = in.readString();
        loginName = in.readString();
        pass = in.readString();
        // readValue pairs with the writeValue call in writeToParcel, which also records a null, so
        // a null type survives the round trip instead of failing as readInt would.
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        email = in.readString();
        photo = in.readString();
        phone = in.readString();
        sex = in.readString();
        loginType = in.readString();
        segment = in.readString();
        applyType = in.readString();
        auditFlag = in.readString();
        managePassword = in.readString();
        studentName = in.readString();
        auroraId = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true.
        isSubmitAddressInfoStatus = in.readByte() != 0;
        point = in.readInt();
        availablePoint = in.readInt();
        province = in.readString();
        city = in.readString();
        address = in.readString();
        schoolName = in.readString();
        vipInt = in.readByte() != 0;
        upSchoolNum = in.readInt();
        joinClassNum = in.readInt();
        version = in.readString();
        enVersion = in.readString();
        cnVersion = in.readString();
        mathVersion = in.readString();
        schoolId = in.readInt();
        experience = in.readString();
        areaCode = in.readString();
        inviterCode = in.readString();
        canHomeWorkIds = in.readString();
        gradeId = in.readString();
        gradeName = in.readString();
        courseId = in.readString();
        courseName = in.readString();
        memberCode = in.readString();
        memberName = in.readString();
        overDate = in.readString();
        havCmPoint = in.readString();
        mNowStr = in.readLong();
        mPtexState = in.readString();
        mPtexStart = in.readLong();
        mPtexEnd = in.readLong();
        // isRetail is the last value in both methods; new fields must be appended at the same
        // position in both.
        isRetail = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field by name to rebuild User
     * objects; newArray returns an array whose slots are all null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors, which is true since only strings, numbers
        // and a boxed Integer are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence below is the wire format read back by the Parcel constructor; keep both
        // lists identical in order and type.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(name);
        dest.writeString(loginName);
        dest.writeString(pass);
        // writeValue is used for the boxed type so that a null is written as a marker rather than
        // unboxed.
        dest.writeValue(type);
        dest.writeString(email);
        dest.writeString(photo);
        dest.writeString(phone);
        dest.writeString(sex);
        dest.writeString(loginType);
        dest.writeString(segment);
        dest.writeString(applyType);
        dest.writeString(auditFlag);
        dest.writeString(managePassword);
        dest.writeString(studentName);
        dest.writeString(auroraId);
        // Booleans are written as 1 or 0 bytes because the constructor reads them with readByte.
        dest.writeByte((byte) (isSubmitAddressInfoStatus ? 1 : 0));
        dest.writeInt(point);
        dest.writeInt(availablePoint);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(schoolName);
        dest.writeByte((byte) (vipInt ? 1 : 0));
        dest.writeInt(upSchoolNum);
        dest.writeInt(joinClassNum);
        dest.writeString(version);
        dest.writeString(enVersion);
        dest.writeString(cnVersion);
        dest.writeString(mathVersion);
        dest.writeInt(schoolId);
        dest.writeString(experience);
        dest.writeString(areaCode);
        dest.writeString(inviterCode);
        dest.writeString(canHomeWorkIds);
        dest.writeString(gradeId);
        dest.writeString(gradeName);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(memberCode);
        dest.writeString(memberName);
        dest.writeString(overDate);
        dest.writeString(havCmPoint);
        dest.writeLong(mNowStr);
        dest.writeString(mPtexState);
        dest.writeLong(mPtexStart);
        dest.writeLong(mPtexEnd);
        // Last field written; the constructor reads it last as well.
        dest.writeByte((byte) (isRetail ? 1 : 0));
    }

    public String getAddress() {
        return address;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAuditFlag() {
        return auditFlag;
    }

    public String getAuroraId() {
        return auroraId;
    }

    public int getAvailablePoint() {
        return availablePoint;
    }

    public String getCity() {
        return city;
    }

    public String getCnVersion() {
        return cnVersion;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEmail() {
        return email;
    }

    public String getEnVersion() {
        return enVersion;
    }

    public String getExperience() {
        return experience;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHavCmPoint() {
        return havCmPoint;
    }

    public String getId() {
        return id;
    }

    public String getCanHomeWorkIds() {
        return canHomeWorkIds;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public int getJoinClassNum() {
        return joinClassNum;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getManagePassword() {
        return managePassword;
    }

    public String getMathVersion() {
        return mathVersion;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public long getNowStr() {
        return mNowStr;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getPass() {
        return pass;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPoint() {
        return point;
    }

    public String getProvince() {
        return province;
    }

    public long getPtexEnd() {
        return mPtexEnd;
    }

    public long getPtexStart() {
        return mPtexStart;
    }

    public String getPtexState() {
        return mPtexState;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSegment() {
        return segment;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Returns the boxed value as stored, which may be null if setType was given null.
     */
    public Integer getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUpSchoolNum() {
        return upSchoolNum;
    }

    public String getVersion() {
        return version;
    }

    public boolean isRetail() {
        return isRetail;
    }

    public boolean isSubmitAddressInfoStatus() {
        return isSubmitAddressInfoStatus;
    }

    public boolean isVipInt() {
        return vipInt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAuditFlag(String auditFlag) {
        this.auditFlag = auditFlag;
    }

    public void setAuroraId(String auroraId) {
        this.auroraId = auroraId;
    }

    public void setAvailablePoint(int availablePoint) {
        this.availablePoint = availablePoint;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCnVersion(String cnVersion) {
        this.cnVersion = cnVersion;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnVersion(String enVersion) {
        this.enVersion = enVersion;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHavCmPoint(String havCmPoint) {
        this.havCmPoint = havCmPoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public void setJoinClassNum(int joinClassNum) {
        this.joinClassNum = joinClassNum;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setManagePassword(String managePassword) {
        this.managePassword = managePassword;
    }

    public void setMathVersion(String mathVersion) {
        this.mathVersion = mathVersion;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Stores the long as is; it is parceled with writeLong.
     */
    public void setNowStr(long nowStr) {
        mNowStr = nowStr;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPtexEnd(long ptexEnd) {
        mPtexEnd = ptexEnd;
    }

    public void setPtexStart(long ptexStart) {
        mPtexStart = ptexStart;
    }

    public void setPtexState(String ptexState) {
        mPtexState = ptexState;
    }

    /**
     * Replaces the default of true set by the field initialiser.
     */
    public void setRetail(boolean retail) {
        isRetail = retail;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Null is stored as is; getSchoolName turns it into "" on read.
     */
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    /**
     * Null or empty values are stored unchanged; getSex reports them as "3".
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubmitAddressInfoStatus(boolean submitAddressInfoStatus) {
        isSubmitAddressInfoStatus = submitAddressInfoStatus;
    }

    /**
     * Accepts null, which then survives parceling but makes the type-based label and apply methods
     * throw on unboxing.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpSchoolNum(int upSchoolNum) {
        this.upSchoolNum = upSchoolNum;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Stored as a boolean and parceled as a single byte.
     */
    public void setVipInt(boolean vipInt) {
        this.vipInt = vipInt;
    }
}
