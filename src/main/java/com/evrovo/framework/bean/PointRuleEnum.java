/*
 * Collects the rule codes of the points system as string constants in an interface, whose fields
 * are implicitly public static final. Callers refer to them by name, such as
 * PointRuleEnum.eSignInDay, and pass on the string value. Java names and values do not always
 * match, e.g. eCompleteSchoolInfo holds "perfect_user_data".
 */
package com.evrovo.framework.bean;

/**
 * 积分规则枚举
 */

public interface PointRuleEnum {
    // 签到
    String eSignInDay = "sign_in_day";
    // 创建班级
    String eCreateClazz = "create_clazz";
    // 完善学校班级信息
    String eCompleteSchoolInfo = "perfect_user_data";
    // 家长完善学校班级信息
    String eCompleteSchoolInfoParent = "perfect_parent_data";
    // 分享应用
    String eShareApp = "share_app";
    // 购买图书
    String eBuyBook = "buy_book";
    // 访问在线学习
    String eAccessStudy = "access_e_study";
    // 反馈
    String eFeedback = "feedback";
    // 在线
    String eOnline = "online";
    // 创建作业
    String eCreateHomework = "create_homework";
    // 完成听力练习
    String eFinishListenExercise = "finish_listen_exercise";
    String eQiaoxue_tas = "qiaoxue_tas";
    // 完成绘本上传
    String eFinishPictureBookUpload = "finish_picture_book_upload";
    // 下载游戏
    String eDownloadGame = "download_game";
    // 下载动画
    String eDownloadAnimation = "download_animation";
    // 下载视频
    String eDownloadVideo = "download_video";
    // 点赞
    String eLike = "like";
    //完成微课视频
    String eFinish_weiclass_video = "finish_weiclass_video";
    //完成听课
    String eFinish_listening_lectures = "finish_listening_lectures";
    //完成巩固练习
    String eFinish_grounding = "finish_grounding";
    //完成点读
    String eFinishClickread = "finish_clickread";
    //完成绘本分享
    String eFinishPictureBookShare = "finish_picture_book_share";
    // 购买绘本
    String eBuyPictureBook = "buy_picture_book";
    // 上传头像
    String eUpdataPhoto = "updata_photo";
    // 完成口语评测跟读
    String eFinishSpeechEvaluationRead = "finish_speech_evaluation_read";
    // 完成口语评测分享
    String eFinishSpeechEvaluationShare = "finish_speech_evaluation_share";
    // 完成口语评测挑战
    String eFinishSpeechEvaluationChallenge = "finish_speech_evaluation_challenge";
    /**
     * These values mix camelCase such as "share_buyBook" with the snake_case used above. String
     * comparison with equals is case-sensitive, so the exact spelling and case must be kept.
     */
    String eshareBuyBook = "share_buyBook";            //分享购书
    String eshareWeiclass = "share_weiclass";            //分享微课
    String eFinishWordDictation = "finish_word_dictation";            //单词听写
}
