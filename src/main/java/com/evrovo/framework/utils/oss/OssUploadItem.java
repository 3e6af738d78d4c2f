/*
 * Maps each upload type to the folder prefix of its OSS object keys, which OssManager places
 * before a UUID and a suffix. Entries created with true get year-month/user/date subfolders
 * appended on every getFilePath call, so each upload uses the current day and user. The remaining
 * entries return their prefix unchanged, and some of those prefixes embed a config value that was
 * fixed when the enum was loaded.
 */
package com.evrovo.framework.utils.oss;

import com.evrovo.framework.utils.obs.ObsConfig;

public enum OssUploadItem {
    /**
     * 以下为上传文件类型
     */
    AUDIO_UPLOAD("userfiles/audioUpload/", true), //音频作业
    HOMEWORK_IMG("userfiles/uploadImg/", true), //图片作业
    UPLOAD_MP3("userfiles/uploadMp3/", true), //support后台发布音频
    UPLOAD_RECORD("userfiles/uploadRecord/", true), //support后台作业录音
    /**
     * NEW_BASE_OSS_UPLOAD_URL is read once when this enum is initialized, so this prefix keeps
     * that year-month for as long as the process lives.
     */
    UPLOAD_RECITE_RECORD("usertemp/textrecite/" + OssConfig.NEW_BASE_OSS_UPLOAD_URL), //背课文录音
    UPLOAD_RECITE_QUESTION_RECORD("usertemp/textrecitequestion/" + OssConfig.NEW_BASE_OSS_UPLOAD_URL), //背课文-课后题，口语回答上传录音
    UPLOAD_READ_RECORD("usertemp/classicsrecite/" + OssConfig.NEW_BASE_OSS_UPLOAD_URL),
    HEAD_UPLOAD("userfiles/headUpload/", true), //用户头像
    HOLIDAY_MP3("userfiles/holidayMp3/", true), //假期音频作业
    HOLIDAY_VIDEO("userfiles/holidayVideo/", true), //假期视频作业
    NATIONWIDE_DUBBING_SHOW("userfiles/activityDubbing/", true), //全国配音大赛作业
    NATIONWIDE_DUBBING_SHOW_TEMP("userfiles/activityDubbing/temp/", true), //全国配音大赛作业配音素材
    DUBBING_SHOW("userfiles/baseDubbing/", true),//精品配音视频上传
    DUBBING_SHOW_TEMP("userfiles/baseDubbing/temp/", true),//精品配音视频临时上传
    CHINESE_FINISH("userfiles/chineseFinish/", true),//学生手写答案图片上传
    NIGHT_HUNDRED("usertemp/evaluating/", true),
    FEED_BACK("usertemp/advice/", true),// 意见反馈
    /**
     * Built with the one-argument constructor, so the ObsConfig part is fixed at enum
     * initialization and nothing more is appended.
     */
    OBS_VIDEO("usertemp/advice/" + ObsConfig.BASE_OBS_UPLOAD_URL),
    TRLIVE_CERT("userfiles/trliveCert/", true), //直播证书图片路径
    STU_SHOW("userfiles/elegantstar/", true), //学生风采
    WORD_COURSE_DUBBING("usertemp/braincourse/", true), //单词课学生录音
    TCH_STYLE_SHOW_REPORT("userfiles/teachertstar/", true), //教师风采
    PICTURE_BOOK_RECORD("usertemp/pictureBookRecord/", true), //绘本录音，一年级学生作业
    CORRECT_KIND_IMAGE("userfiles/pgkind/", true), //意见与反馈，图片录音
    CRASH_LOG("usertemp/appbug/", true), //bug上报
    THROWABLE_LOG("usertemp/appthrowable/", true), //异常上报
    DOWNLOAD_FAIL_LOG("usertemp/appdown/", true), //下载失败上报
    AI_TEACHER_AUDIO("userfiles/aiTeacher/audio/", true), //AI老师，答题录音上传
    TC_PHONICS_AUDIO("userfiles/tcPhonicsAudio/", true), //自然拼读，答题录音上传
    FLUTTER_SPEECH("userfiles/flutterSpeech/", true), //Flutter口语评测，答题录音上传
    ;
    private String filePath;
    private boolean byUserAndDay;//路径后接上传时的年月/用户/日期

    /**
     * Leaves byUserAndDay false, so getFilePath returns the prefix exactly as given.
     */
    OssUploadItem(String filePath) {
        this.filePath = filePath;
    }

    OssUploadItem(String filePath, boolean byUserAndDay) {
        this.filePath = filePath;
        this.byUserAndDay = byUserAndDay;
    }

    /**
     * Example: HEAD_UPLOAD gives "userfiles/headUpload/" + yearMonth + "/" + currentUserId + "/" +
     * today + "/", while UPLOAD_READ_RECORD returns its stored prefix as is.
     */
    public String getFilePath() {
        return byUserAndDay ? filePath + OssConfig.getBaseOssUploadUrl() : filePath;
    }
}
