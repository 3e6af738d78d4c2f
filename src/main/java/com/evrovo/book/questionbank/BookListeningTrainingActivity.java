/*
 * Builds launch intents for this screen from several callers. Each overload maps its arguments
 * onto one of RevisionQuestionActivity's newIntent builders, then retargets the result with
 * setClass. Where a caller has no book or exercise id, an empty string is passed. Arguments that
 * the parent builders do not take are dropped.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;

import java.util.List;

/**
 * 听力训练 (module "26", study plans, winter exercises): the question pages of a unit's listening
 * exercise. The pages, buttons and modes are RevisionQuestionActivity's; the plan, review and
 * module ids are not passed on.
 */
public class BookListeningTrainingActivity extends RevisionQuestionActivity {

    /**
     * The same intent is returned after setClass, so the extras the parent added are kept.
     */
    private static Intent of(Context context, Intent intent) {
        return intent.setClass(context, BookListeningTrainingActivity.class);
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, String name, Boolean isWinterHolidayExercise) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, name, isWinterHolidayExercise));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, String name, String planId, String moduleId) {
        // planId and moduleId are not forwarded, and the winter-holiday flag is always true for
        // this entry.
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, name, true));
    }

    public static Intent newIntent(Context context, String name, List<QuestionItem> questionItems, boolean isHomework) {
        // The stored-answer lists are null and isAnswer and isFromMistakes are false, so only the
        // question list, the name and the homework flag carry data.
        return of(context, RevisionQuestionActivity.newIntent(context, "", "", questionItems, isHomework, null, null, null, false, false, name));
    }

    public static Intent newIntent(Context context, String name, List<QuestionItem> questionItems, ClassmatePlanBean classmatePlanBean) {
        // The plan bean is not read, and isHomework is always true here.
        return of(context, RevisionQuestionActivity.newIntent(context, "", "", questionItems, true, null, null, null, false, false, name));
    }

    public static Intent newIntent(Context context, String name, String studyPlanId, String planModuleId, String reviewId, String resourceId,
                                   List<QuestionItem> questionItems, boolean isHomework, boolean isFromPlan) {
        // resourceId is the only id forwarded; studyPlanId, planModuleId, reviewId and isFromPlan
        // are not passed on.
        return of(context, RevisionQuestionActivity.newIntent(context, "", resourceId, questionItems, isHomework, null, null, null, false, false, name));
    }
}
