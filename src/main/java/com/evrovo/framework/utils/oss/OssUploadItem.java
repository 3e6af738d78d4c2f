package com.evrovo.framework.utils.oss;

import com.evrovo.framework.utils.obs.ObsConfig;

public enum OssUploadItem {
    /**
     * 以下为上传文件类型
     */
    AUDIO_UPLOAD("userfiles/audioUpload/" + OssConfig.BASE_OSS_UPLOAD_URL), //音频作业
    HOMEWORK_IMG("userfiles/uploadImg/" + OssConfig.BASE_OSS_UPLOAD_URL), //图片作业
    UPLOAD_MP3("userfiles/uploadMp3/" + OssConfig.BASE_OSS_UPLOAD_URL), //support后台发布音频
    UPLOAD_RECORD("userfiles/uploadRecord/" + OssConfig.BASE_OSS_UPLOAD_URL), //support后台作业录音
    UPLOAD_RECITE_RECORD("usertemp/textrecite/" + OssConfig.NEW_BASE_OSS_UPLOAD_URL), //背课文录音
    UPLOAD_RECITE_QUESTION_RECORD("usertemp/textrecitequestion/" + OssConfig.NEW_BASE_OSS_UPLOAD_URL), //背课文-课后题，口语回答上传录音
    UPLOAD_READ_RECORD("usertemp/classicsrecite/" + OssConfig.NEW_BASE_OSS_UPLOAD_URL),
    HEAD_UPLOAD("userfiles/headUpload/" + OssConfig.BASE_OSS_UPLOAD_URL), //用户头像
    HOLIDAY_MP3("userfiles/holidayMp3/" + OssConfig.BASE_OSS_UPLOAD_URL), //假期音频作业
    HOLIDAY_VIDEO("userfiles/holidayVideo/" + OssConfig.BASE_OSS_UPLOAD_URL), //假期视频作业
    NATIONWIDE_DUBBING_SHOW("userfiles/activityDubbing/" + OssConfig.BASE_OSS_UPLOAD_URL), //全国配音大赛作业
    NATIONWIDE_DUBBING_SHOW_TEMP("userfiles/activityDubbing/temp/" + OssConfig.BASE_OSS_UPLOAD_URL), //全国配音大赛作业配音素材
    DUBBING_SHOW("userfiles/baseDubbing/" + OssConfig.BASE_OSS_UPLOAD_URL),//精品配音视频上传
    DUBBING_SHOW_TEMP("userfiles/baseDubbing/temp/" + OssConfig.BASE_OSS_UPLOAD_URL),//精品配音视频临时上传
    CHINESE_FINISH("userfiles/chineseFinish/" + OssConfig.BASE_OSS_UPLOAD_URL),//学生手写答案图片上传
    NIGHT_HUNDRED("usertemp/evaluating/" + OssConfig.BASE_OSS_UPLOAD_URL),
    FEED_BACK("usertemp/advice/" + OssConfig.BASE_OSS_UPLOAD_URL),// 意见反馈
    OBS_VIDEO("usertemp/advice/" + ObsConfig.BASE_OBS_UPLOAD_URL),
    TRLIVE_CERT("userfiles/trliveCert/" + OssConfig.BASE_OSS_UPLOAD_URL), //直播证书图片路径
    STU_SHOW("userfiles/elegantstar/" + OssConfig.BASE_OSS_UPLOAD_URL), //学生风采
    WORD_COURSE_DUBBING("usertemp/braincourse/" + OssConfig.BASE_OSS_UPLOAD_URL), //单词课学生录音
    TCH_STYLE_SHOW_REPORT("userfiles/teachertstar/" + OssConfig.BASE_OSS_UPLOAD_URL), //教师风采
    PICTURE_BOOK_RECORD("usertemp/pictureBookRecord/" + OssConfig.BASE_OSS_UPLOAD_URL), //绘本录音，一年级学生作业
    CORRECT_KIND_IMAGE("userfiles/pgkind/" + OssConfig.BASE_OSS_UPLOAD_URL), //意见与反馈，图片录音
    CRASH_LOG("usertemp/appbug/" + OssConfig.BASE_OSS_UPLOAD_URL), //bug上报
    THROWABLE_LOG("usertemp/appthrowable/" + OssConfig.BASE_OSS_UPLOAD_URL), //异常上报
    DOWNLOAD_FAIL_LOG("usertemp/appdown/" + OssConfig.BASE_OSS_UPLOAD_URL), //下载失败上报
    AI_TEACHER_AUDIO("userfiles/aiTeacher/audio/" + OssConfig.BASE_OSS_UPLOAD_URL), //AI老师，答题录音上传
    TC_PHONICS_AUDIO("userfiles/tcPhonicsAudio/" + OssConfig.BASE_OSS_UPLOAD_URL), //自然拼读，答题录音上传
    FLUTTER_SPEECH("userfiles/flutterSpeech/" + OssConfig.BASE_OSS_UPLOAD_URL), //Flutter口语评测，答题录音上传
    ;
    private String filePath;

    OssUploadItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
