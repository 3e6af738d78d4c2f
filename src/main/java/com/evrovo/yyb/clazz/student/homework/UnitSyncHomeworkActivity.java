package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.homework.bean.HomeworkListItem;

/**
 * The student's unit-sync homework, opened from UnitSyncExerciseMainActivity. The screen is
 * StuWholeHomeworkActivity's; the extras also say that it comes from unit sync.
 */
public class UnitSyncHomeworkActivity extends StuWholeHomeworkActivity {

    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromUnitSync) {
        Intent intent = new Intent(context, UnitSyncHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromUnitSync", isFromUnitSync);
        intent.putExtras(bundle);
        return intent;
    }
}
