/*
 * Holds the app's H5 page addresses as format templates, plus broadcast action strings and a
 * one-value enum. Every page address is the web host with a relative path appended, and most have
 * query placeholders that callers fill with String.format.
 */
package com.evrovo.yyb;

/**
 * The app's page addresses (H5 pages opened in WebActivity or shared), broadcast actions and the
 * file type enum. The %s parts are filled with String.format in the order the callers pass them; the
 * pages lie under the web host the server settings give (GloableParams.getBaseConstants().webHost()).
 */
public class Constants {

    /**
     * Read once when Constants is first loaded; because every address below is a static final
     * built from it, a host change after that point never reaches them. Paths are appended with no
     * separator added.
     */
    public static final String H5_HOST = com.evrovo.framework.base.GloableParams.getBaseConstants().webHost();

    /** 微信分享结果的广播 */
    public static final String WEIXIN_SHARE_ACTION = "com.evrovo.yyb.weixin.share";
    /** 微信登录结果的广播 */
    public static final String ACTION_WEIXIN_LOGIN = "com.evrovo.yyb.weixin.login";

    /** 错题本打开文件的方式 */
    public enum FILE_TYPE {
        /**
         * WEB is the only value.
         */
        WEB
    }

    // 周年庆
    public static final String ANNIVERSARY_URL = H5_HOST + "v2/app/anniversary/index.html?userId=%s";
    /**
     * No placeholders, so the address can be used as it is, without String.format.
     */
    public static final String ANNIVERSARY_SHARE_URL = H5_HOST + "v2/app/anniversary/share.html";
    public static final String HOW_TO_GRT_ANNIVERSARY_URL = H5_HOST + "v2/app/anniversary/howToGet.html";

    // 配音秀分享: DUBBING_SHOW_URL the activity page, DUBBING_SHOW_SHARE_URL one entry (userId, activityId, id, activity address)
    public static final String DUBBING_SHOW_URL = H5_HOST + "v2/app/dubbingShow/index.html";
    /**
     * Takes four arguments in this order: userId, activityId, id, activityUrl. String.format
     * inserts values without URL encoding, so an address passed as activityUrl keeps its own ? and
     * & characters unless the caller encodes it first.
     */
    public static final String DUBBING_SHOW_SHARE_URL = H5_HOST + "v2/app/dubbingShow/share.html?userId=%s&activityId=%s&id=%s&activityUrl=%s";

    // 作业分享 / 荣誉榜
    public static final String BZZY_SUCCESS_SHARE_URL = H5_HOST + "v2/app/homework/share.html?homeworkId=%s&userId=%s&clazzId=%s&type=%s";
    /**
     * Same four arguments as the address above (homeworkId, userId, clazzId, type); only the page
     * differs. For example, String.format with "7", "42", "3", "1" gives H5_HOST +
     * "v2/app/homework/share2.html?homeworkId=7&userId=42&clazzId=3&type=1".
     */
    public static final String BZZY_SUCCESS_SHARE_URL2 = H5_HOST + "v2/app/homework/share2.html?homeworkId=%s&userId=%s&clazzId=%s&type=%s";
    /**
     * homeworkIds is one placeholder, so several ids must already be joined into one string by the
     * caller.
     */
    public static final String BZZY_HOLIDAY_SUCCESS_SHARE_URL = H5_HOST + "v2/app/holidayHomework/share.html?homeworkIds=%s&userId=%s&clazzId=%s&type=%s";
    public static final String BZZY_HOLIDAY_SUCCESS_SHARE_URL2 = H5_HOST + "v2/app/holidayHomework/share2.html?homeworkIds=%s&userId=%s&clazzId=%s&type=%s";
    /**
     * The argument order differs from the share addresses: clazzId comes first and homeworkId
     * second.
     */
    public static final String HOMEWORK_HONOR_SHARE = H5_HOST + "v2/app/homework/honor.html?clazzId=%s&homeworkId=%s&userId=%s&isShare=%s&type=%s";
    /**
     * Takes three arguments and no userId.
     */
    public static final String PACKAGE_HOMEWORK_HONOR_SHARE = H5_HOST + "v2/app/holidayHomework/honor.html?clazzId=%s&homeworkIds=%s&type=%s";
    public static final String PACKAGE_HOMEWORK_HONOR_SHARE2 = H5_HOST + "v2/app/holidayHomework/honor2.html?clazzId=%s&homeworkIds=%s&type=%s";
    public static final String STU_HOMEWORK_STATUS_SHARE = H5_HOST + "v2/app/homework/status.html?clazzId=%s&homeworkId=%s&userId=%s";
    public static final String STU_HOMEWORK_STATUS_SHARE2 = H5_HOST + "v2/app/homework/status2.html?clazzId=%s&homeworkId=%s&userId=%s";
    /**
     * Takes four arguments; studentId and userId are separate values.
     */
    public static final String STU_HOMEWORK_DETAIL_SHARE2 = H5_HOST + "v2/app/homework/detail.html?clazzId=%s&homeworkId=%s&studentId=%s&userId=%s";
    /**
     * studentName and clazzName are free text; String.format does not encode spaces or & in them.
     */
    public static final String STU_HW_PRACTICE_RANK_URL = H5_HOST + "v2/app/homework/rank.html?userId=%s&clazzId=%s&studentName=%s&clazzName=%s";
    /**
     * Takes five arguments; a call with fewer throws MissingFormatArgumentException, and extra
     * ones are ignored.
     */
    public static final String STU_HW_WEAKNESSES_OVERCOME_URL = H5_HOST + "v2/app/homework/weaknesses.html?clazzId=%s&userId=%s&id=%s&action=%s&flags=%s";

    // 成长记录
    public static final String STU_MODULE_GROWTH_RECORD_URL = H5_HOST + "v2/app/growthRecord/index.html?userId=%s";
    /**
     * Each growth record address takes only the userId.
     */
    public static final String STU_MODULE_GROWTH_RECORD_WEEKLY_REPORT_URL = H5_HOST + "v2/app/growthRecord/weekly.html?userId=%s";
    public static final String STU_MODULE_GROWTH_RECORD_SEMESTER_GROWTH_URL = H5_HOST + "v2/app/growthRecord/semester.html?userId=%s";

    // 同桌
    public static final String CLAZZ_DESKMATE_SEEK_DESKMATE_URL = H5_HOST + "v2/app/deskmate/seek.html?userId=%s&clazzId=%s&grade=%s";
    /**
     * All three deskmate addresses take userId, clazzId and grade in the same order, so one
     * argument set fits any of them.
     */
    public static final String CLAZZ_DESKMATE_MY_DESKMATE_URL = H5_HOST + "v2/app/deskmate/mine.html?userId=%s&clazzId=%s&grade=%s";
    public static final String CLAZZ_DESKMATE_STUDY_TOGETHER_URL = H5_HOST + "v2/app/deskmate/together.html?userId=%s&clazzId=%s&grade=%s";

    // 优惠券
    public static final String COUPON_MAIN_URL = H5_HOST + "v2/app/coupon/index.html?userId=%s";
    public static final String GET_COUPON_URL = H5_HOST + "v2/app/coupon/get.html?userId=%s";
    /**
     * Takes three arguments: userId, shopType, bookId.
     */
    public static final String COUPON_SELECT_URL = H5_HOST + "v2/app/coupon/select.html?userId=%s&shopType=%s&bookId=%s";
    /**
     * Takes seven arguments in this order: userId, couponId, denomination, useThreshold, name,
     * endDate, type.
     */
    public static final String COUPON_DETAIL_URL = H5_HOST + "v2/app/coupon/detail.html?userId=%s&couponId=%s&denomination=%s&useThreshold=%s&name=%s&endDate=%s&type=%s";

    // 易学单词分享
    public static final String EW_UNIT_SHARE_URL = H5_HOST + "v2/app/easyWord/unitShare.html?bookVersion=%s&grade=%s&fascicule=%s&qiaoxueId=%s&userId=%s&unitId=%s&unitName=%s&masterRate=%s&level=%s";
    /**
     * Takes seven arguments: checkpointId comes after qiaoxueId and before userId, unlike the unit
     * share address, which puts userId before unitId.
     */
    public static final String EW_BREAKTHROUGH_SHARE_URL = H5_HOST + "v2/app/easyWord/breakthroughShare.html?bookVersion=%s&grade=%s&fascicule=%s&qiaoxueId=%s&checkpointId=%s&userId=%s&levelName=%s";
    /**
     * Takes the first five values of the unit share address, in the same order.
     */
    public static final String EW_RANKING_SHARE_URL = H5_HOST + "v2/app/easyWord/rankingShare.html?bookVersion=%s&grade=%s&fascicule=%s&qiaoxueId=%s&userId=%s";

    // 其他分享与页面
    public static final String EXP_SHARE_URL = H5_HOST + "v2/app/expand/share.html?id=%s&shareType=%s&appType=%s";
    public static final String FIND_SHARE_URL = H5_HOST + "v2/app/news/share.html?id=%s";
    public static final String MICROCLASS_SHARE_URL = H5_HOST + "v2/app/microclass/share.html?id=%s";
    /**
     * Inserts an image address and a name as query values; neither is encoded by String.format.
     */
    public static final String WRITING_SHARE_URL = H5_HOST + "v2/app/writing/share.html?image=%s&name=%s";
    public static final String MENTAL_ARITHMETIC_RESULT_SHARE = H5_HOST + "v2/app/mentalArithmetic/share.html?userId=%s&id=%s&appId=%s";
    public static final String UNIT_STUDY_SHARE = H5_HOST + "v2/app/unitStudy/share.html?userId=%s&subject=%s&bookId=%s&unitId=%s&unitName=%s";
    public static final String UNIT_STUDY_REPORT = H5_HOST + "v2/app/unitStudy/unitReport.html?unitId=%s&userId=%s&nickName=%s&unitName=%s";
    public static final String MONEY_DETAIL_URL = H5_HOST + "v2/app/wallet/detail.html?userId=%s";
    public static final String EN_UNIT_STUDY_V2_REPORT = H5_HOST + "v2/app/unitStudy/report.html?userId=%s&bookId=%s&unitId=%s&unitName=%s";
    /**
     * The url value goes into the query without encoding, so a url with its own query string must
     * be encoded by the caller.
     */
    public static final String PDF_PREVIEW_DOWNLOAD_URL = H5_HOST + "v2/app/pdf/preview.html?title=%s&url=%s";
    public static final String PAN_LISTEN_EBEAN_URL = H5_HOST + "v2/app/panListen/ebean.html?userId=%s";
    public static final String ECARTOON_URL = H5_HOST + "v2/app/ecartoon/index.html?userId=%s";
    public static final String HIGH_SCHOOL_AD = H5_HOST + "v2/app/highSchool/index.html?userId=%s&subject=%s&grade=%s";
    public static final String INVITELIST_URL = H5_HOST + "v2/app/invite/list.html?userId=%s&activityId=%s";
    public static final String LIVE_COURSE_LIST = H5_HOST + "v2/app/liveCourse/list.html?itemId=%s";
    public static final String TG_GOODS_DETAILS = H5_HOST + "v2/app/groupBuy/details.html?userId=%s&articleId=%s&childOrderId=%s";
    /**
     * Differs from NEW_NOVICE_TASK_URL2 only in the page name; both take userId, activityCouponId
     * and versionCode.
     */
    public static final String NEW_NOVICE_TASK_URL = H5_HOST + "v2/app/novice/index.html?userId=%s&activityCouponId=%s&versionCode=%s";
    public static final String NEW_NOVICE_TASK_URL2 = H5_HOST + "v2/app/novice/index2.html?userId=%s&activityCouponId=%s&versionCode=%s";
    /**
     * The type value is fixed in the string, so the only argument is userId; the teacher address
     * below differs only in that fixed value.
     */
    public static final String ZYB_LOTTERY_STUDENT_URL = H5_HOST + "v2/app/holidayHomework/lottery.html?type=1&userId=%s";
    public static final String ZYB_LOTTERY_TEACHER_URL = H5_HOST + "v2/app/holidayHomework/lottery.html?type=2&userId=%s";
}
