package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;

/**
 * 查看习题 (module "132"): the question pages of one exercise, opened by its id.
 */
public class CheckBaseQuestionActivity extends RevisionQuestionActivity {

    public static Intent newIntent(Context context, String exerciseId) {
        return RevisionQuestionActivity.newIntent(context, "", exerciseId, "", false).setClass(context, CheckBaseQuestionActivity.class);
    }
}
