/*
 * Holds string constants, mostly web page addresses built at class load by joining the web host, a
 * fixed page folder and a page file with a query template. String.format inserts argument text as
 * is, so values that may hold &, =, spaces, + or / must be URL-encoded before formatting. Passing
 * fewer arguments than slots throws MissingFormatArgumentException, while extra arguments are
 * ignored. A few entries end with an open parameter and are completed by plain concatenation
 * instead. getSubjectName maps subject codes to display names.
 */
package com.evrovo.framework.base;

/**
 * 常量：网页(H5)地址和分享链接。地址都在GloableParams.getBaseConstants().webHost()之下，
 * 带%s的地址由调用方用String.format按顺序填入参数
 */
public class Constants {

    /**
     * Read once when the class is initialized; a later resetDomain or change to the settings
     * alters no address here, since all are static final strings built from this value.
     */
    private static final String WEB_HOST = GloableParams.getBaseConstants().webHost();
    /**
     * webHost always ends with a slash, so the folder joins with neither a double nor a missing
     * one.
     */
    private static final String H5 = WEB_HOST + "v2/eyyb_app/";

    /**
     * Not an address and not built from the host; it stays fixed whatever the server settings are.
     */
    public static final String ACTION_WEIXIN_AUTH_FINISH = "com.evrovo.yyb.ACTION_WEIXIN_AUTH_FINISH";
    /**
     * Four slots in the order userId, p2, p3, type; e.g. formatting with 5, a, b, 1 gives the H5
     * prefix plus ai_teacher_report_share.html?userId=5&p2=a&p3=b&type=1.
     */
    public static final String AI_TEACHER_REPORT_SHARE = H5 + "ai_teacher_report_share.html?userId=%s&p2=%s&p3=%s&type=%s";
    public static final String ANNIVERSARY_URL = H5 + "anniversary_url.html?userId=%s";
    /**
     * No slot: used as is, and passing it through String.format with arguments changes nothing.
     */
    public static final String APPLET_CHECK_STUDY = H5 + "applet_check_study.html";
    public static final String APPLET_GET_CLAZZ_GIFT = H5 + "applet_get_clazz_gift.html?userId=%s&p2=%s";
    /**
     * A null id gives id=null in the address, because %s prints null as the word null.
     */
    public static final String ASSIGN_CLOCK_TASK = H5 + "assign_clock_task.html?id=%s";
    public static final String BUY_BOOK_SHARE_URL = H5 + "buy_book_share_url.html";
    /**
     * Six slots, ending with chapterPage.
     */
    public static final String BZZY_PICTURE_BOOK_DUBBING_WORK_SHARE = H5 + "bzzy_picture_book_dubbing_work_share.html?userId=%s&homeworkId=%s&resourceId=%s&id=%s&clazzId=%s&chapterPage=%s";
    /**
     * Ten slots; userMp3Url carries an address, which needs encoding so that its own ? and & are
     * not read as part of this query.
     */
    public static final String CHINESE_PR_READ_ALOUD_SHARE = H5 + "chinese_pr_read_aloud_share.html?moduleUnitConfigId=%s&resId=%s&userId=%s&memberCode=%s&p5=%s&p6=%s&grade=%s&p8=%s&userMp3Url=%s&p10=%s";
    public static final String CHINESE_PR_SHARE = H5 + "chinese_pr_share.html?moduleUnitConfigId=%s&appId=%s&userName=%s&titleName=%s";
    public static final String CHINESE_PR_UNFAMILIAR_WORDS = H5 + "chinese_pr_unfamiliar_words.html?moduleUnitConfigId=%s&unitName=%s&p3=%s";
    /**
     * Thirteen slots, the most here; resultJson must be encoded, since JSON braces, quotes and
     * commas are not valid raw in a query.
     */
    public static final String CHINESE_PR_WORK_DETAILS = H5 + "chinese_pr_work_details.html?moduleUnitConfigId=%s&appId=%s&userId=%s&resId=%s&p5=%s&unitName=%s&p7=%s&grade=%s&resultJson=%s&userMp3Url=%s&trueOrFalse=%s&score=%s&p13=%s";
    /**
     * Three slots userId, clazzId, grade; the seek-deskmate page below takes the same arguments.
     */
    public static final String CLAZZ_DESKMATE_MY_DESKMATE_URL = H5 + "clazz_deskmate_my_deskmate_url.html?userId=%s&clazzId=%s&grade=%s";
    public static final String CLAZZ_DESKMATE_SEEK_DESKMATE_URL = H5 + "clazz_deskmate_seek_deskmate_url.html?userId=%s&clazzId=%s&grade=%s";
    public static final String CLOCK_TASK_RANKING = H5 + "clock_task_ranking.html?userId=%s&id=%s";
    public static final String COMMON_RULE_ADDRESS = H5 + "common_rule_address.html?appId=%s&type=%s";
    public static final String COMPLETE_HOMEWORK_SHARE_URL = H5 + "complete_homework_share_url.html?id=%s&p2=%s";
    /**
     * Plain message text, not an address, and not built from the host.
     */
    public static final String DATA_ERROR = "数据异常";
    public static final String DISCOVER_LETTER_CAMP = H5 + "discover_letter_camp.html?manageId=%s";
    public static final String DISCOVER_LIVE_ACTIVITY_LIST_URL = H5 + "discover_live_activity_list_url.html?userId=%s";
    public static final String DUBBING_ACTIVITY_SHARE_URL = H5 + "dubbing_activity_share_url.html?id=%s&userId=%s";
    /**
     * Base64 text can contain +, / and =, which a query reads as a space or as separators unless
     * encoded before formatting.
     */
    public static final String DUBBING_REPORT_SHARE_URL = H5 + "dubbing_report_share_url.html?p1=%s&title=%s&desc=%s&imageBase64=%s";
    /**
     * activityUrl is an address inside the query and needs encoding like any other nested link.
     */
    public static final String DUBBING_SHARE_URL_FORMAT = H5 + "dubbing_share_url_format.html?userId=%s&activityId=%s&id=%s&activityUrl=%s";
    public static final String DUBBING_SHOW_CARD_SHARE_URL = H5 + "dubbing_show_card_share_url.html?sourceId=%s&userId=%s";
    public static final String DUBBING_SHOW_DETAIL = H5 + "dubbing_show_detail.html";
    public static final String DUBBING_SHOW_DETAIL_SHARE_URL = H5 + "dubbing_show_detail_share_url.html?dubbingId=%s&userId=%s&resourceName=%s&content=%s";
    public static final String DUBBING_SHOW_HELP_SHARE_URL = H5 + "dubbing_show_help_share_url.html?activityId=%s&userId=%s";
    public static final String DUBBING_SHOW_SHARE_URL = H5 + "dubbing_show_share_url.html?userId=%s&id=%s&activityId=%s";
    public static final String DUBBING_SHOW_URL = H5 + "dubbing_show_url.html";
    public static final String EASYWORDS_SHARE_URL = H5 + "easywords_share_url.html?id=%s&checkpointId=%s&userId=%s";
    /**
     * Eight slots in the order p1, userId, classId, p4, version, p6, grade, fascicule; swapping
     * two arguments silently builds a wrong but valid-looking address.
     */
    public static final String EASYWORD_RANKING_URL = H5 + "easyword_ranking_url.html?p1=%s&userId=%s&classId=%s&p4=%s&version=%s&p6=%s&grade=%s&fascicule=%s";
    public static final String ECARTOON_URL = H5 + "ecartoon_url.html?userId=%s";
    public static final String ENGLISH_LISTEN_TEXT_SHARE = H5 + "english_listen_text_share.html?appId=%s&bookId=%s&id=%s&unitName=%s&pagePosition=%s&value=%s";
    public static final String EN_CLICK_READ_REPORT_URL = H5 + "en_click_read_report_url.html?userId=%s&p2=%s";
    public static final String GRAMMAR_STUDY_URL = H5 + "grammar_study_url.html?grade=%s&fascicule=%s&userId=%s&version=%s";
    public static final String HOLIDAY_HOMEWORK_HONOR = H5 + "holiday_homework_honor.html?userId=%s&holidayId=%s&clazzId=%s&type=%s&currentItem=%s&p6=%s";
    /**
     * Five slots; name comes last and is free text, so encode it.
     */
    public static final String HOLIDAY_HOMEWORK_LIST = H5 + "holiday_homework_list.html?userId=%s&holidayId=%s&clazzId=%s&type=%s&name=%s";
    public static final String HOMEWORK_COMPLETE_SHARE = H5 + "homework_complete_share.html?userId=%s&id=%s&clazzId=%s&p4=%s";
    public static final String HOMEWORK_DETAILS_SHARE = H5 + "homework_details_share.html?userId=%s&id=%s&clazzId=%s&appId=%s&p5=%s";
    public static final String HOMEWORK_HORON_SHARE = H5 + "homework_horon_share.html?p1=%s&id=%s&clazzId=%s&p4=%s";
    public static final String HOMEWORK_WHOLE_DETAILS_SHARE = H5 + "homework_whole_details_share.html?userId=%s&id=%s&clazzId=%s&appId=%s&p5=%s";
    public static final String INVITELIST_URL = H5 + "invitelist_url.html?userId=%s&activityId=%s";
    public static final String KNOWLEDGE_OR_GRAMMAR_SHARE = H5 + "knowledge_or_grammar_share.html?shareId=%s&userId=%s&p3=%s&p4=%s";
    /**
     * Three slots title, desc and cover, each free text or an address, so each needs encoding.
     */
    public static final String KWPY = H5 + "kwpy.html?title=%s&desc=%s&cover=%s";
    public static final String LISTEN_EXERCISE_RECORD = H5 + "listen_exercise_record.html?userId=%s";
    public static final String LISTEN_TEXT_CHAPTER_SHARE = H5 + "listen_text_chapter_share.html?id=%s";
    public static final String LIVE_COURSE_LIST = H5 + "live_course_list.html?p1=%s";
    public static final String MATH_KNOWLEDGE_EXPLAIN_SHARE = H5 + "math_knowledge_explain_share.html?userId=%s&appId=%s";
    public static final String MOOR_LISTEN_SHARE_URL = H5 + "moor_listen_share_url.html?id=%s";
    public static final String MOOR_LISTEN_TEXT_CHAPTER_SHARE = H5 + "moor_listen_text_chapter_share.html?p1=%s&id=%s";
    public static final String MY_COURSES = H5 + "my_courses.html";
    public static final String NEWSPEECH_READ_WORKS_SHARE = H5 + "newspeech_read_works_share.html?appId=%s&userId=%s&p3=%s&resultId=%s";
    public static final String NEW_NOVICE_TASK_URL2 = H5 + "new_novice_task_url2.html?userId=%s&p2=%s&versionCode=%s";
    public static final String NEW_SPEECH_COLUMN_SHARE = H5 + "new_speech_column_share.html?userId=%s&appId=%s";
    public static final String ONLINE_SERVICE_URL = H5 + "online_service_url.html";
    public static final String PC_BOOK_ALPHABET = H5 + "pc_book_alphabet.html";
    public static final String PC_BOOK_WORD_CHOOSE = H5 + "pc_book_word_choose.html?p1=%s";
    public static final String PDF_PREVIEW = H5 + "pdf_preview.html?p1=%s&unitName=%s&p3=%s";
    public static final String PEI_SHENG_PRACTICE_REPORT_SHARE = H5 + "pei_sheng_practice_report_share.html?userId=%s&recordId=%s&name=%s&starLevel=%s";
    public static final String PEI_SHENG_REPORT_STUDY_DATA = H5 + "pei_sheng_report_study_data.html?pearsonPeriodsId=%s";
    /**
     * Three slots; the third is puserId, not userId.
     */
    public static final String PICTURE_BOOK_SHARE = H5 + "picture_book_share.html?bookReadId=%s&p2=%s&puserId=%s";
    public static final String POETRY_RANKING_SHARE = H5 + "poetry_ranking_share.html?userId=%s";
    public static final String PROFILE_MY_ADDRESS = H5 + "profile_my_address.html?userId=%s&p2=%s";
    public static final String PYX_INVITE = H5 + "pyx_invite.html?userId=%s&activityId=%s";
    public static final String PYX_MATCH_RESULT_SHARE = H5 + "pyx_match_result_share.html?activityId=%s&userId=%s&recordId=%s&periodId=%s";
    /**
     * Built on WEB_HOST directly, not under the H5 folder; four slots appid, redirect_uri,
     * response_type and scope, with redirect_uri encoded since it is itself an address.
     */
    public static final String PYX_MATCH_WX_SHARE = WEB_HOST + "connect/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=%s&scope=%s";
    /**
     * Ends with an empty userId value and no slot: the id is appended with +, and String.format
     * would leave the address without it.
     */
    public static final String RECHARGE_HISTORY = H5 + "recharge_history.html?userId=";
    public static final String RECORD_LIST = H5 + "record_list.html?userId=%s";
    public static final String SNDD_AUDIO_RES_SHARE = H5 + "sndd_audio_res_share.html?userId=%s&p2=%s&id=%s&desc=%s";
    public static final String SPECIALIZED_TRAINING = H5 + "specialized_training.html?p1=%s&version=%s&grade=%s";
    /**
     * Three slots for the fluency, integrity and accuracy values, in that order.
     */
    public static final String SPEECH_RESULT_VIEW = H5 + "speech_result_view.html?fluency=%s&integrity=%s&accuracy=%s";
    public static final String STUDY_GOOD_SHARE_URL = H5 + "study_good_share_url.html?userId=%s";
    public static final String STU_HOLIDAY_SHARE_URL = H5 + "stu_holiday_share_url.html?p1=%s";
    public static final String STU_HOMEWORK_DETAIL_SHARE2 = H5 + "stu_homework_detail_share2.html?clazzId=%s&id=%s&userId=%s&p4=%s";
    /**
     * Six slots starting with clazzName and clazzNo; appId comes last.
     */
    public static final String STU_JOIN_CLAZZ_SHARE = H5 + "stu_join_clazz_share.html?clazzName=%s&clazzNo=%s&p3=%s&p4=%s&name=%s&appId=%s";
    public static final String STU_MODULE_GROWTH_RECORD_SEMESTER_GROWTH_URL = H5 + "stu_module_growth_record_semester_growth_url.html?userId=%s";
    public static final String STU_MODULE_GROWTH_RECORD_URL = H5 + "stu_module_growth_record_url.html?userId=%s";
    public static final String STU_MODULE_GROWTH_RECORD_WEEKLY_REPORT_URL = H5 + "stu_module_growth_record_weekly_report_url.html?userId=%s";
    public static final String STU_PAN_LISTEN_DETAIL_SHARE = H5 + "stu_pan_listen_detail_share.html?id=%s";
    public static final String STU_PAN_LISTEN_PLAY_SHARE = H5 + "stu_pan_listen_play_share.html?id=%s&desc=%s";
    public static final String STU_SHORT_VIDEO_SHARE = H5 + "stu_short_video_share.html?id=%s";
    /**
     * Carries a fixed source value and no slots.
     */
    public static final String SYYD_URL = H5 + "syyd_url.html?source=app";
    public static final String SYYL_SCHOOL_QR_CODE_URL = H5 + "syyl_school_qr_code_url.html?p1=%s&userId=%s";
    public static final String TABLE_SHOW_VIEW = H5 + "table_show_view.html?fillType=%s&tag=%s";
    public static final String TCH_HOMEWORK_DETAILS_SHARE = H5 + "tch_homework_details_share.html?userId=%s&id=%s&clazzId=%s&appId=%s";
    public static final String TCH_HOMEWORK_PINYUE_SHARE = H5 + "tch_homework_pinyue_share.html?id=%s&clazzId=%s&userId=%s&subjectType=%s";
    public static final String TCH_INVITE_MISSION = H5 + "tch_invite_mission.html?inviteCode=%s";
    /**
     * Five slots, with type first and clazzNo last.
     */
    public static final String TCH_JOIN_CLAZZ_SHARE = H5 + "tch_join_clazz_share.html?type=%s&teacherName=%s&clazzId=%s&clazzName=%s&clazzNo=%s";
    public static final String TCH_TR_LIVE_DETAIL_SHARE = H5 + "tch_tr_live_detail_share.html?id=%s&userName=%s&liveType=%s&appId=%s";
    public static final String TC_PHONICS_ADD_ASSISTANT_CHECKED = H5 + "tc_phonics_add_assistant_checked.html?campId=%s&campName=%s";
    public static final String TC_PHONICS_ADD_ASSISTANT_UNCHECKED = H5 + "tc_phonics_add_assistant_unchecked.html?campId=%s&campName=%s";
    public static final String TEACHER_CLAZZ_ACTIVITY_ASSIGN_SHARE = H5 + "teacher_clazz_activity_assign_share.html?appId=%s&userId=%s&activityId=%s&activityType=%s&message=%s";
    /**
     * Ten slots; activityEndTime and clazzName may hold spaces or non-ASCII text and then need
     * encoding.
     */
    public static final String TEACHER_CLAZZ_ACTIVITY_UNIFIED_TEST_REPORT = H5 + "teacher_clazz_activity_unified_test_report.html?userId=%s&id=%s&clazzId=%s&paperId=%s&activityId=%s&seriesId=%s&activityEndTime=%s&clazzName=%s&grade=%s&p10=%s";
    public static final String TEACHER_INVITE_SHARE = H5 + "teacher_invite_share.html?clazzName=%s&clazzNo=%s&schoolName=%s&subject=%s&teacherName=%s";
    /**
     * Same open-ended form as RECHARGE_HISTORY: append the user id.
     */
    public static final String TEACHER_MY_EXP = H5 + "teacher_my_exp.html?userId=";
    public static final String TEACHING_ASSISTANT_SHARRE = H5 + "teaching_assistant_sharre.html?userId=%s&appId=%s";
    public static final String TG_GOODS_DETAILS = H5 + "tg_goods_details.html?userId=%s&articleId=%s&childOrderId=%s";
    public static final String UNIT_SYNC_SHARE = H5 + "unit_sync_share.html?inviterCode=%s";
    public static final String UNIT_SYNC_SHARE2 = H5 + "unit_sync_share2.html";
    public static final String USER_CLOCK = H5 + "user_clock.html?userId=%s&id=%s";
    /**
     * Append the id directly; nothing is formatted.
     */
    public static final String WEI_CLASS_DETAIL = H5 + "wei_class_detail.html?id=";
    public static final String WINTER_PLAN_CANCEL_PAGE = H5 + "winter_plan_cancel_page.html?userId=%s&name=%s&clazzId=%s&grade=%s";
    public static final String WINTER_PLAN_MAIN_PAGE = H5 + "winter_plan_main_page.html?userId=%s&studyPlanId=%s&p3=%s";
    /**
     * The report page and WORD_COURSE_URL share the four slots courseId, periodId, enName, userId.
     */
    public static final String WORD_COURSE_REPORT_SHARE_URL = H5 + "word_course_report_share_url.html?courseId=%s&periodId=%s&enName=%s&userId=%s";
    public static final String WORD_COURSE_URL = H5 + "word_course_url.html?courseId=%s&periodId=%s&enName=%s&userId=%s";
    public static final String WORD_MATCH_RESULT_SHARE = H5 + "word_match_result_share.html?userId=%s&activityId=%s&appId=%s";
    /**
     * Identical text to PYX_MATCH_WX_SHARE, built the same way at class load.
     */
    public static final String WORD_MATCH_WX_SHARE = WEB_HOST + "connect/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=%s&scope=%s";
    public static final String YDHDJ_PICTURE_BOOK_BEST_WORK_SHARE = H5 + "ydhdj_picture_book_best_work_share.html?activityId=%s&p2=%s&userId=%s&isExpand=%s&readId=%s";

    /**
     * 学科名称：english为英语，chinese为语文，math为数学，其他原样返回
     */
    public static String getSubjectName(String subject) {
        // Matching is exact and case-sensitive: English with a capital letter, or a null subject,
        // is returned unchanged, and equals on a constant never throws on null.
        if ("english".equals(subject)) {
            return "英语";
        } else if ("chinese".equals(subject)) {
            return "语文";
        } else if ("math".equals(subject)) {
            return "数学";
        }
        return subject;
    }
}
