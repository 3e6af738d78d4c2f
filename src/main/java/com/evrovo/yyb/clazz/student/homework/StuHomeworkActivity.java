package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

/**
 * One homework of a student, opened from the student's homework list or, with the student's
 * complete item, from the teacher's reports. The screen is StuWholeHomeworkActivity's; these
 * extras also carry whether the homework is holiday homework.
 */
public class StuHomeworkActivity extends StuWholeHomeworkActivity {

    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromHoliday) {
        return newIntent(context, item, null, isFromHoliday);
    }

    public static Intent newIntent(Context context, HomeworkListItem item, StudentHomeworkCompleteItem studentHomeworkCompleteItem) {
        return newIntent(context, item, studentHomeworkCompleteItem, false);
    }

    /**
     * A non-null complete item opens the teacher view of that student's homework.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, StudentHomeworkCompleteItem studentHomeworkCompleteItem, boolean isFromHoliday) {
        Intent intent = new Intent(context, StuHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        if (studentHomeworkCompleteItem != null) {
            bundle.putParcelable("studentHomeworkCompleteItem", studentHomeworkCompleteItem);
        }
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        intent.putExtras(bundle);
        return intent;
    }
}
