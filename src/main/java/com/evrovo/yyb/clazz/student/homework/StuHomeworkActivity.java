package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;

import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

/**
 * 学生作业: the whole-homework screen (StuWholeHomeworkActivity) opened from the homework lists and
 * reports; isFromHoliday tells a holiday homework.
 */
public class StuHomeworkActivity extends StuWholeHomeworkActivity {

    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromHoliday) {
        Intent intent = StuWholeHomeworkActivity.newIntent(context, item);
        intent.setClass(context, StuHomeworkActivity.class);
        intent.putExtra("isFromHoliday", isFromHoliday);
        return intent;
    }

    public static Intent newIntent(Context context, HomeworkListItem item, StudentHomeworkCompleteItem studentHomeworkCompleteItem, boolean isFromHoliday) {
        Intent intent = StuWholeHomeworkActivity.newIntent(context, item, studentHomeworkCompleteItem);
        intent.setClass(context, StuHomeworkActivity.class);
        intent.putExtra("isFromHoliday", isFromHoliday);
        return intent;
    }
}
