/*
 * Process-wide static state: the configuration object, the signed-in user and the selected
 * student, textbooks, membership flags, and homework and timing values. A few values load lazily
 * from stored preferences on first read: the user through restoreUser and Common.setGlobleUser,
 * the token through Utils, and the English textbook through Common. The matching setters write the
 * token and the textbook back to storage. Device-mode checks derive from pocketModelType, and the
 * URL helpers compare or rewrite addresses against hosts taken from getBaseConstants.
 */
package com.evrovo.framework.base;

import android.net.Uri;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.BaseConstants;
import com.evrovo.framework.bean.CompleteTaskBean;
import com.evrovo.framework.bean.CustomSubmitBean;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.bean.book.UserQuestionBean;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局参数：当前用户、令牌、课本、会员标识、应用信息等，整个进程共用
 */
public class GloableParams {

    /**
     * 开发模式：打开后输出调试日志
     */
    public static boolean isDevelopModel = false;

    /**
     * 服务器地址等配置
     */
    private static BaseConstants sBaseConstants;

    /**
     * Filled lazily by restoreUser or set through setCurrUser; most methods that read it call
     * restoreUser first, so a saved login is restored before use.
     */
    private static User currUser;
    private static String currUserId;
    /**
     * Null means not read yet; after the first read it holds the saved token or an empty string,
     * so storage is read again only after setToken(null).
     */
    private static String token;

    private static BookInfoItem bookInfoItem;
    private static BookInfoItem cnBookInfoItem;
    private static BookInfoItem mathBookInfoItem;
    private static String bookName;

    /**
     * 本应用为学生版；教师版为另一个应用
     */
    private static boolean isTeacherApp = false;

    /**
     * 应用ID，随请求发给服务器
     */
    private static String appId = "1";
    /**
     * Channel and package name stay null until their setters are called.
     */
    private static String channel;
    private static String packName;
    private static String businessId = "";
    /**
     * Empty until getAppSessionId generates one, unless it is set from outside.
     */
    private static String appSessionId;

    /**
     * 口袋(特殊设备)模式，0为普通模式
     */
    private static int pocketModelType = 0;

    private static boolean isPtMember;
    private static boolean isGlodMember;
    private static boolean isVipMember;
    private static String memberOverTime;
    private static double usableMoney;

    private static SignPointInfo signPointInfo;
    private static UserOtherInfoBean otherInfoBean;
    private static UpdateItem updateItem;
    private static CompleteTaskBean completeTaskBean;
    private static SemesterBean.SemesterDataBean semesterDataBean;
    private static ListItem studyUnitInfo;
    private static MHWClazzInfo studentInfo;
    private static EventsBean.KvBean userActionParams;
    private static List<String> toneWordList;
    private static List<UserQuestionBean.QuestionBean> mathWeakList;
    /**
     * getCustomSubmitBeans hands out this same list, so changes made through it are seen by every
     * other caller.
     */
    private static final List<CustomSubmitBean> customSubmitBeans = new ArrayList<>();

    /**
     * Counts as connected until setNetConnect reports otherwise.
     */
    private static boolean netConnect = true;
    private static boolean isLock;
    private static boolean isInitApplication;
    private static boolean isFromH5Page;
    private static boolean isWordRead;
    private static boolean isShowMiniPlayer;
    private static boolean isHasDubbingPermission;
    /**
     * Defaults to true, unlike the other flags here.
     */
    private static boolean isNeedShowOtherLogin = true;
    private static boolean isFirstLoginWithOtherType;

    private static String currUserClazzId;
    private static String currUserClazzName;
    private static String currentClazzId;

    private static boolean isHolidayHomework;
    private static String holidayHomeworkType;
    private static String holidayHomeworkStartTime;
    private static String holidayHomeworkEndTime;
    private static String courseHomeworkType;

    private static String requestId;
    private static String timeStamp;
    private static String planId;
    private static String studyCompleteInfo;
    private static int dubbingNum;

    private static long startTime;
    private static long endTime;
    private static long wordStartTime;

    // <editor-fold desc="配置">

    public static BaseConstants getBaseConstants() {
        // Created on the first call and reused afterwards. It is always an AppBaseConstants, whose
        // settings are read at that moment, so calling this before the application instance exists
        // skips the assets file.
        if (sBaseConstants == null) {
            sBaseConstants = new AppBaseConstants();
        }
        return sBaseConstants;
    }

    public static String getEnvType() {
        return getBaseConstants().getEnvType();
    }

    public static String getAppName() {
        return getBaseConstants().getAppName();
    }

    public static String getBrandName() {
        return getBaseConstants().getAppBrandName();
    }

    public static String getAssociatedAppName() {
        return getBaseConstants().getAssociatedAppName();
    }

    /**
     * 分享等处显示的应用名称，withBrand为true时带上品牌名
     */
    public static String getShowName(boolean withBrand) {
        // A null or empty app name becomes an empty string; e.g. brand B and name N give BN when
        // withBrand is true, and N when it is false or the brand is empty.
        String appName = TextUtils.isEmpty(getAppName()) ? "" : getAppName();
        if (withBrand && !TextUtils.isEmpty(getBrandName())) {
            return getBrandName() + appName;
        }
        return appName;
    }

    public static boolean isIsTeacherApp() {
        return isTeacherApp;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        GloableParams.channel = channel;
    }

    public static String getPackName() {
        return packName;
    }

    public static void setPackName(String packName) {
        GloableParams.packName = packName;
    }

    public static String getBusinessId() {
        return businessId;
    }

    /**
     * 本次启动的会话ID，首次读取时生成
     */
    public static String getAppSessionId() {
        // A random UUID with its dashes removed, 32 hex characters, kept for the rest of the
        // process; setting an empty value makes the next read generate a new one.
        if (TextUtils.isEmpty(appSessionId)) {
            appSessionId = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        return appSessionId;
    }

    public static void setAppSessionId(String appSessionId) {
        GloableParams.appSessionId = appSessionId;
    }

    public static int getPocketModelType() {
        return pocketModelType;
    }

    /**
     * 口袋模式下屏蔽的模块
     */
    public static boolean isShieldModuleByPocket() {
        // Any nonzero pocketModelType counts as pocket mode; the share and Chinese/math checks
        // below use the same zero test.
        return pocketModelType != 0;
    }

    /**
     * 以下为特殊设备/渠道的标识，本应用为普通手机版
     */
    public static boolean isAiZhi() {
        // Always false here, whatever the device.
        return false;
    }

    public static boolean isLearningMachine() {
        return false;
    }

    public static boolean isZXSDevice() {
        return false;
    }

    public static boolean isNotSupportedShare() {
        return pocketModelType != 0;
    }

    public static boolean isProhibitScreenRecording() {
        return false;
    }

    public static boolean isShowChineseMath() {
        return pocketModelType == 0;
    }

    public static boolean isShowChineseShare() {
        return pocketModelType == 0;
    }

    public static boolean isShowMathShare() {
        return pocketModelType == 0;
    }

    /**
     * 首页是否显示此模块：口袋模式只显示免费模块
     */
    public static boolean isShowModuleByHome(String subject, BookModelPermissionItem module) {
        if (module == null) {
            return false;
        }
        // Outside pocket mode any non-null module shows; in pocket mode only modules whose
        // getFreeCount is 0 show, so a module with a count of 3 stays hidden.
        return pocketModelType == 0 || module.getFreeCount() == 0;
    }

    /**
     * 网页内只打开本应用服务器上的链接
     */
    public static boolean isWebViewWhiteListUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Packaged asset pages pass before the host check, since such URLs have no host.
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        // Only the host name is compared, so a URL on a listed host passes whatever its scheme,
        // port or path.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        BaseConstants constants = getBaseConstants();
        // Candidate hosts come from eight configured addresses; each is parsed the same way, and
        // empty ones are skipped.
        String[] hosts = {constants.getServiceUrl(), constants.webHost(), constants.getServiceAddress(),
                constants.getServiceAuthAddress(), constants.getAssetServiceAddress(), constants.newHost(),
                constants.payHost(), constants.domainHost()};
        for (String h : hosts) {
            if (!TextUtils.isEmpty(h) && host.equals(Uri.parse(h).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把H5页面的域名换成当前配置的网页服务器(webHost)
     */
    public static String replaceH5DomainName(String url) {
        // Anything Utils.isNetWorkUrl rejects is returned untouched.
        if (!Utils.isNetWorkUrl(url)) {
            return url;
        }
        Uri webHost = Uri.parse(getBaseConstants().webHost());
        // With no usable web host configured, the URL is kept as is rather than losing its
        // authority.
        if (TextUtils.isEmpty(webHost.getHost())) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Only the scheme and the authority are swapped, while path, query and fragment stay; a
        // page at host A over http becomes the same page under the web host's scheme, host and
        // port.
        return uri.buildUpon().scheme(webHost.getScheme()).encodedAuthority(webHost.getEncodedAuthority()).build().toString();
    }

    // </editor-fold>

    // <editor-fold desc="用户">

    public static User getCurrUser() {
        // Triggers the one-time restore before returning, so the first read after a restart can
        // bring back the saved user.
        restoreUser();
        return currUser;
    }

    /**
     * 上次登录的用户（Common.userLogin保存的IS_LOGIN和USER_INFO）在下次启动后第一次读取时恢复；退出登录或已设置过用户后不恢复
     */
    private static boolean userRestored;

    private static void restoreUser() {
        // userRestored is never reset anywhere in this class, so whatever the outcome, this check
        // passes at most once per process.
        if (currUser == null && !userRestored && BaseApp.getInstance() != null) {
            // Set before the restore call, so a getCurrUser reached from inside
            // Common.setGlobleUser does not start the restore again, and an empty result is not
            // retried.
            userRestored = true;
            if (Utils.getBooleanValue(BaseApp.getInstance(), "IS_LOGIN")) {
                Common.setGlobleUser(BaseApp.getInstance());
            }
        }
    }

    public static void setCurrUser(User currUser) {
        // A user set (or cleared) here is not replaced by the restore below.
        userRestored = true;
        GloableParams.currUser = currUser;
    }

    public static String getCurrUserId() {
        // Restores first so the id can come from the saved login; the id has its own setter and is
        // not cleared by setCurrUser.
        restoreUser();
        return currUserId;
    }

    public static void setCurrUserId(String currUserId) {
        GloableParams.currUserId = currUserId;
    }

    /**
     * 登录令牌，保存后下次启动仍可使用
     */
    public static String getToken() {
        // Reads storage only while the field is null, with an empty default.
        if (token == null && BaseApp.getInstance() != null) {
            token = Utils.getValue(BaseApp.getInstance(), "USER_TOKEN", "");
        }
        return token;
    }

    public static void setToken(String token) {
        // Memory and storage change together: an empty or null token removes the saved key, and
        // any other value is saved; without an application instance only memory changes.
        GloableParams.token = token;
        if (BaseApp.getInstance() != null) {
            if (TextUtils.isEmpty(token)) {
                Utils.removeValue(BaseApp.getInstance(), "USER_TOKEN");
            } else {
                Utils.putValue(BaseApp.getInstance(), "USER_TOKEN", token);
            }
        }
    }

    public static UserOtherInfoBean getOtherInfoBean() {
        // Never returns null: a new empty bean is created and kept on the first read.
        if (otherInfoBean == null) {
            otherInfoBean = new UserOtherInfoBean();
        }
        return otherInfoBean;
    }

    public static void setOtherInfoBean(UserOtherInfoBean otherInfoBean) {
        GloableParams.otherInfoBean = otherInfoBean;
    }

    public static SignPointInfo getSignPointInfo() {
        return signPointInfo;
    }

    public static void setSignPointInfo(SignPointInfo signPointInfo) {
        GloableParams.signPointInfo = signPointInfo;
    }

    public static String getUserAddress() {
        restoreUser();
        if (currUser == null) {
            return "";
        }
        // Province, city and address are joined with no separator, with nulls read as empty; e.g.
        // A, null and B give AB.
        return TextUtils.join("", new String[]{nonNull(currUser.getProvince()), nonNull(currUser.getCity()),
                nonNull(currUser.getAddress())});
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isFirstLoginWithOtherType() {
        return isFirstLoginWithOtherType;
    }

    public static void setFirstLoginWithOtherType(boolean firstLoginWithOtherType) {
        isFirstLoginWithOtherType = firstLoginWithOtherType;
    }

    public static boolean isNeedShowOtherLogin() {
        return isNeedShowOtherLogin;
    }

    public static void setNeedShowOtherLogin(boolean needShowOtherLogin) {
        isNeedShowOtherLogin = needShowOtherLogin;
    }

    /**
     * 学生：有选中的学生(家长查看)时为该学生，否则为当前用户
     */
    public static MHWClazzInfo getStudentInfo() {
        return studentInfo;
    }

    public static void setStudentInfo(MHWClazzInfo studentInfo) {
        GloableParams.studentInfo = studentInfo;
    }

    public static String getStudentId() {
        // A selected student with an empty userId falls back to the current user's id.
        if (studentInfo != null && !TextUtils.isEmpty(studentInfo.getUserId())) {
            return studentInfo.getUserId();
        }
        return getCurrUserId();
    }

    /**
     * 给定的学生ID为空时取当前学生
     */
    public static String getStudentId(String studentId) {
        return TextUtils.isEmpty(studentId) ? getStudentId() : studentId;
    }

    public static String getStudentName() {
        // Uses the selected student's non-empty name, else the user's name, else their nickname,
        // else an empty string when there is no user.
        if (studentInfo != null && !TextUtils.isEmpty(studentInfo.getStudentName())) {
            return studentInfo.getStudentName();
        }
        restoreUser();
        if (currUser == null) {
            return "";
        }
        return TextUtils.isEmpty(currUser.getName()) ? currUser.getNickName() : currUser.getName();
    }

    public static String getStudentClazzId() {
        // Unlike getStudentId, any selected student wins here even if its clazz id is null or
        // empty; the current user's clazz is used only when no student is selected.
        return studentInfo != null ? studentInfo.getClazzId() : currUserClazzId;
    }

    public static String getStudentClazzName() {
        return studentInfo != null ? studentInfo.getClazzName() : currUserClazzName;
    }

    public static String getStudentGradeName() {
        // Same rule: any selected student's grade name, else the user's, else an empty string.
        if (studentInfo != null) {
            return studentInfo.getGradeName();
        }
        restoreUser();
        return currUser != null ? currUser.getGradeName() : "";
    }

    public static String getCurrUserClazzId() {
        return currUserClazzId;
    }

    public static void setCurrUserClazzId(String currUserClazzId) {
        GloableParams.currUserClazzId = currUserClazzId;
    }

    public static String getCurrUserClazzName() {
        return currUserClazzName;
    }

    public static void setCurrUserClazzName(String currUserClazzName) {
        GloableParams.currUserClazzName = currUserClazzName;
    }

    public static String getCurrentClazzId() {
        return currentClazzId;
    }

    public static void setCurrentClazzId(String currentClazzId) {
        GloableParams.currentClazzId = currentClazzId;
    }

    // </editor-fold>

    // <editor-fold desc="会员">

    public static boolean isIsPtMember() {
        return isPtMember;
    }

    public static void setIsPtMember(boolean isPtMember) {
        GloableParams.isPtMember = isPtMember;
    }

    public static boolean isIsGlodMember() {
        return isGlodMember;
    }

    public static void setIsGlodMember(boolean isGlodMember) {
        GloableParams.isGlodMember = isGlodMember;
    }

    public static void setIsVipMember(boolean isVipMember) {
        GloableParams.isVipMember = isVipMember;
    }

    public static boolean isVip() {
        return isVipMember;
    }

    public static boolean isMember() {
        // Any one of the three flags makes a member; isPurePtMember and the Chinese/math checks
        // below use only the pt and vip flags.
        return isPtMember || isGlodMember || isVipMember;
    }

    /**
     * 只是普通会员(不是VIP)
     */
    public static boolean isPurePtMember() {
        return isPtMember && !isVipMember;
    }

    public static String getMemberOverTime() {
        return memberOverTime;
    }

    public static void setMemberOverTime(String memberOverTime) {
        GloableParams.memberOverTime = memberOverTime;
    }

    public static String getRecommMemberType() {
        return getRecommMemberType("english");
    }

    /**
     * 推荐开通的会员类型，按学科区分
     */
    public static String getRecommMemberType(String subject) {
        // Delegates to Utils.getVipType; the no-argument form uses english.
        return Utils.getVipType(subject);
    }

    /**
     * 语文、数学的付费内容：免费内容或会员可用
     */
    public static boolean isChineseMathUsable(boolean isFree, String moduleId) {
        // Only isFree, the pt flag or the vip flag give true.
        return isFree || isPtMember || isVipMember;
    }

    /**
     * 语文、数学的免费数量；会员为0，表示不限
     */
    public static int getChineseMathFreeCount(int freeCount) {
        // E.g. a freeCount of 3 stays 3 for a non-member and becomes 0 for a pt or vip member.
        return isPtMember || isVipMember ? 0 : freeCount;
    }

    public static int getChineseMathFreeCount(String moduleId, int freeCount) {
        return getChineseMathFreeCount(freeCount);
    }

    public static double getUsableMoney() {
        return usableMoney;
    }

    public static void setUsableMoney(double usableMoney) {
        GloableParams.usableMoney = usableMoney;
    }

    public static int getDubbingNum() {
        return dubbingNum;
    }

    public static void setDubbingNum(int dubbingNum) {
        GloableParams.dubbingNum = dubbingNum;
    }

    public static boolean isIsHasDubbingPermission() {
        return isHasDubbingPermission;
    }

    public static void setIsHasDubbingPermission(boolean isHasDubbingPermission) {
        GloableParams.isHasDubbingPermission = isHasDubbingPermission;
    }

    // </editor-fold>

    // <editor-fold desc="课本">

    /**
     * 当前英语课本；未设置时读取保存的课本
     */
    public static BookInfoItem getBookInfoItem() {
        // Falls back to the saved textbook only while the field is null, so a saved book is read
        // once per process unless it is cleared or set to null.
        if (bookInfoItem == null && BaseApp.getInstance() != null) {
            bookInfoItem = Common.getBookInfo(BaseApp.getInstance());
        }
        return bookInfoItem;
    }

    public static void setBookInfoItem(BookInfoItem bookInfoItem) {
        GloableParams.bookInfoItem = bookInfoItem;
        // A null book clears only memory, not storage, so the next getBookInfoItem reads the saved
        // book back; clearBookInfoItem drops both.
        if (bookInfoItem != null && BaseApp.getInstance() != null) {
            Common.setBookInfo(BaseApp.getInstance(), bookInfoItem);
        }
    }

    public static void clearBookInfoItem() {
        bookInfoItem = null;
        // Storage is cleared only when an application instance exists; memory is cleared either
        // way.
        if (BaseApp.getInstance() != null) {
            Common.clearBookInfo(BaseApp.getInstance());
        }
    }

    /**
     * 英语课本信息，不会返回null。juniorHigh为true时要的是初中课本，当前课本不是初中课本时返回空的课本
     */
    public static BookInfoItem readEnglishTextbookInfo(boolean juniorHigh) {
        BookInfoItem item = getBookInfoItem();
        // A book whose grade is not one of the three junior-high values gives an empty
        // BookInfoItem when juniorHigh is true, while juniorHigh false returns the stored book
        // itself.
        if (item == null || (juniorHigh && !isJuniorHighSchool(item.getGrade()))) {
            return new BookInfoItem();
        }
        return item;
    }

    public static BookInfoItem getCnBookInfoItem() {
        return cnBookInfoItem;
    }

    public static void setCnBookInfoItem(BookInfoItem cnBookInfoItem) {
        GloableParams.cnBookInfoItem = cnBookInfoItem;
    }

    public static BookInfoItem getMathBookInfoItem() {
        return mathBookInfoItem;
    }

    public static void setMathBookInfoItem(BookInfoItem mathBookInfoItem) {
        GloableParams.mathBookInfoItem = mathBookInfoItem;
    }

    public static String getBookName() {
        return bookName;
    }

    public static void setBookName(String bookName) {
        GloableParams.bookName = bookName;
    }

    /**
     * 人教版课本
     */
    public static boolean isRJTextbook(String version) {
        // Case-sensitive prefix test on rj; null gives false.
        return version != null && version.startsWith("rj");
    }

    /**
     * 七到九年级为初中
     */
    public static boolean isJuniorHighSchool(String grade) {
        // Only these three exact strings count; any other value, null included, gives false.
        return "sevenGrade".equals(grade) || "eightGrade".equals(grade) || "nineGrade".equals(grade);
    }

    /**
     * 当前课本(没有课本时为当前用户的年级)是否为初中
     */
    public static boolean isJuniorHighSchool() {
        BookInfoItem item = getBookInfoItem();
        // The book's grade wins when set; otherwise the current user's grade id is tested, read
        // straight from the field without the restore that getCurrUser triggers.
        if (item != null && !TextUtils.isEmpty(item.getGrade())) {
            return isJuniorHighSchool(item.getGrade());
        }
        return currUser != null && isJuniorHighSchool(currUser.getGradeId());
    }

    public static SemesterBean.SemesterDataBean getSemesterDataBean() {
        return semesterDataBean;
    }

    public static void setSemesterDataBean(SemesterBean.SemesterDataBean semesterDataBean) {
        GloableParams.semesterDataBean = semesterDataBean;
    }

    public static ListItem getStudyUnitInfo() {
        return studyUnitInfo;
    }

    public static void setStudyUnitInfo(ListItem studyUnitInfo) {
        GloableParams.studyUnitInfo = studyUnitInfo;
    }

    public static String getStudyCompleteInfo() {
        return studyCompleteInfo;
    }

    public static void setStudyCompleteInfo(String studyCompleteInfo) {
        GloableParams.studyCompleteInfo = studyCompleteInfo;
    }

    public static List<UserQuestionBean.QuestionBean> getMathWeakList() {
        return mathWeakList;
    }

    public static void setMathWeakList(List<UserQuestionBean.QuestionBean> mathWeakList) {
        GloableParams.mathWeakList = mathWeakList;
    }

    public static List<String> getToneWordList() {
        return toneWordList;
    }

    public static void setToneWordList(List<String> toneWordList) {
        GloableParams.toneWordList = toneWordList;
    }

    public static String getPlanId() {
        return planId;
    }

    public static void setPlanId(String planId) {
        GloableParams.planId = planId;
    }

    // </editor-fold>

    // <editor-fold desc="作业">

    public static boolean isHolidayHomework() {
        return isHolidayHomework;
    }

    public static void setHolidayHomework(boolean holidayHomework) {
        isHolidayHomework = holidayHomework;
    }

    public static String getHolidayHomeworkType() {
        return holidayHomeworkType;
    }

    public static void setHolidayHomeworkType(String holidayHomeworkType) {
        GloableParams.holidayHomeworkType = holidayHomeworkType;
    }

    public static String getHolidayHomeworkStartTime() {
        return holidayHomeworkStartTime;
    }

    public static void setHolidayHomeworkStartTime(String holidayHomeworkStartTime) {
        GloableParams.holidayHomeworkStartTime = holidayHomeworkStartTime;
    }

    public static String getHolidayHomeworkEndTime() {
        return holidayHomeworkEndTime;
    }

    public static void setHolidayHomeworkEndTime(String holidayHomeworkEndTime) {
        GloableParams.holidayHomeworkEndTime = holidayHomeworkEndTime;
    }

    public static String getCourseHomeworkType() {
        return courseHomeworkType;
    }

    public static void setCourseHomeworkType(String courseHomeworkType) {
        GloableParams.courseHomeworkType = courseHomeworkType;
    }

    public static List<CustomSubmitBean> getCustomSubmitBeans() {
        // Always the same list object; changes made through it are seen by every caller.
        return customSubmitBeans;
    }

    public static CompleteTaskBean getCompleteTaskBean() {
        return completeTaskBean;
    }

    public static void setCompleteTaskBean(CompleteTaskBean completeTaskBean) {
        GloableParams.completeTaskBean = completeTaskBean;
    }

    public static void setUserActionParams(EventsBean.KvBean userActionParams) {
        GloableParams.userActionParams = userActionParams;
    }

    // </editor-fold>

    // <editor-fold desc="状态">

    public static boolean getNetConnect() {
        return netConnect;
    }

    public static void setNetConnect(boolean netConnect) {
        GloableParams.netConnect = netConnect;
    }

    public static boolean isIsLock() {
        return isLock;
    }

    public static void setIsLock(boolean isLock) {
        GloableParams.isLock = isLock;
    }

    public static boolean isIsInitApplication() {
        return isInitApplication;
    }

    public static void setIsInitApplication(boolean isInitApplication) {
        GloableParams.isInitApplication = isInitApplication;
    }

    public static boolean isIsFromH5Page() {
        return isFromH5Page;
    }

    public static void setIsFromH5Page(boolean isFromH5Page) {
        GloableParams.isFromH5Page = isFromH5Page;
    }

    public static boolean isIsWordRead() {
        return isWordRead;
    }

    public static void setIsWordRead(boolean isWordRead) {
        GloableParams.isWordRead = isWordRead;
    }

    public static void setIsShowMiniPlayer(boolean isShowMiniPlayer) {
        GloableParams.isShowMiniPlayer = isShowMiniPlayer;
    }

    public static UpdateItem getUpdateItem() {
        return updateItem;
    }

    public static void setUpdateItem(UpdateItem updateItem) {
        GloableParams.updateItem = updateItem;
    }

    public static String getRequestId() {
        return requestId;
    }

    public static void setRequestId(String requestId) {
        GloableParams.requestId = requestId;
    }

    public static String getTimeStamp() {
        return timeStamp;
    }

    public static void setTimeStamp(String timeStamp) {
        GloableParams.timeStamp = timeStamp;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime(long startTime) {
        GloableParams.startTime = startTime;
    }

    public static long getEndTime() {
        return endTime;
    }

    public static void setEndTime(long endTime) {
        GloableParams.endTime = endTime;
    }

    public static long getWordStartTime() {
        return wordStartTime;
    }

    public static void setWordStartTime(long wordStartTime) {
        GloableParams.wordStartTime = wordStartTime;
    }

    // </editor-fold>
}
