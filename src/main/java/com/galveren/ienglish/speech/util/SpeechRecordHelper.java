/*
 * init must run before save, because save uses the start time and type that init stored; without
 * init these are 0 and null.
 */
package com.galveren.ienglish.speech.util;

import android.content.Context;
import android.text.TextUtils;

import com.galveren.flippedjxb.sdk.FlippedJxbRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一次语音评测的学习记录：init 记下开始时间，save 把这段评测时间记进 SDK 的学习记录（未登录不记），
 * 并记下最后练的单元
 */
public class SpeechRecordHelper {

    private final Context context;
    private final String userId;
    private String type;
    private long startTime;

    public SpeechRecordHelper(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void init(String type) {
        this.type = type;
        startTime = System.currentTimeMillis();
    }

    public void save(String bookId, String moduleName) {
        // With no user id, neither the study record nor the last module is saved.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        long now = System.currentTimeMillis();
        FlippedJxbRecord.saveStudyRecord(context, userId, bookId, startTime, now, now,
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now)), FlippedJxbRecord.ACTION.EVALUATOR);
        // The key joins type, user and book with underscores (type test, user u1, book b2 gives
        // test_u1_b2), in the same preferences file as the pass score.
        context.getSharedPreferences("ienglish_speech", Context.MODE_PRIVATE).edit()
                .putString(type + "_" + userId + "_" + bookId, moduleName).apply();
    }
}
