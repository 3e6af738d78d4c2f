package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.homework.bean.HomeworkListItem;

/**
 * One homework of the student, opened from the holiday homework page. The screen is
 * StuWholeHomeworkActivity's; the extras also carry whether the homework is holiday homework.
 */
public class NewStuHomeworkActivity extends StuWholeHomeworkActivity {

    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromHoliday) {
        Intent intent = new Intent(context, NewStuHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        intent.putExtras(bundle);
        return intent;
    }
}
