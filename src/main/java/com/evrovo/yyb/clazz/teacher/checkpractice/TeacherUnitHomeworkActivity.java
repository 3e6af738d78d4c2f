package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.StuWholeHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's unit-sync homework as the teacher checks it. The screen is StuWholeHomeworkActivity's
 * teacher view (a complete item is passed); the class's students travel along as "users".
 * UnitSyncAwardActivity closes these screens by their class name.
 */
public class TeacherUnitHomeworkActivity extends StuWholeHomeworkActivity {

    /**
     * users is cast to ArrayList, so callers must pass an ArrayList or null.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, StudentHomeworkCompleteItem studentHomeworkCompleteItem, List<ExerciseClazzsBean.UserBean> users) {
        Intent intent = new Intent(context, TeacherUnitHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putParcelable("studentHomeworkCompleteItem", studentHomeworkCompleteItem);
        bundle.putParcelableArrayList("users", (ArrayList<? extends Parcelable>) users);
        intent.putExtras(bundle);
        return intent;
    }
}
