/*
 * Shows how many listening questions were answered right. createIntent packs the answered list and
 * the title into the Intent, and initView reads them back. initData then counts the items flagged
 * right against the list size and writes one summary line.
 */
package com.evrovo.yyb.book.listenExercise;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

import java.util.ArrayList;

/**
 * 选择题答题结果
 */
public class ListenExerciseResultActivity extends BaseActivity {

    private ArrayList<ListenExercise> exercises;

    /**
     * These key strings must match the ones read in initView; this screen reads only mExerciseName
     * and listenExerciseList.
     */
    public static Intent createIntent(Context context, boolean fromMistakes, String bookId, String exerciseId, String exerciseName, ArrayList<ListenExercise> exercises) {
        Intent intent = new Intent(context, ListenExerciseResultActivity.class);
        intent.putExtra("isFromMistakes", fromMistakes);
        intent.putExtra("bookId", bookId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("mExerciseName", exerciseName);
        intent.putExtra("listenExerciseList", exercises);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listen_exercise_sheet_result;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getIntent().getStringExtra("mExerciseName"));
        exercises = (ArrayList<ListenExercise>) getIntent().getSerializableExtra("listenExerciseList");
    }

    @Override
    protected void initData() {
        int right = 0;
        // A missing list counts as zero questions and gives "答对0题，共0题"; with three items of which
        // two are right, the line reads "答对2题，共3题".
        int total = exercises == null ? 0 : exercises.size();
        for (int i = 0; i < total; i++) {
            if (exercises.get(i).isUserRight()) {
                right++;
            }
        }
        getTextView(R.id.tv_result).setText("答对" + right + "题，共" + total + "题");
    }
}
