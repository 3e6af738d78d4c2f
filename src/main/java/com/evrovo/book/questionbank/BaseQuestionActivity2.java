/*
 * Builds launch intents for this screen: each newIntent overload asks RevisionQuestionActivity to
 * build the intent with its extras, then points the finished intent at this class. Only static
 * members are declared here, so the pages, buttons and modes come from RevisionQuestionActivity.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * 做题页 for free practice (review, reading exercises outside homework): the same question pages
 * as BaseQuestionActivity.
 */
public class BaseQuestionActivity2 extends RevisionQuestionActivity {

    /**
     * setClass changes only the target component and returns the same intent, so the extras the
     * parent's builder put in stay intact.
     */
    private static Intent of(Context context, Intent intent) {
        return intent.setClass(context, BaseQuestionActivity2.class);
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, String name, Boolean isWinterHolidayExercise) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, name, isWinterHolidayExercise));
    }

    public static Intent newIntent(Context context, String bookId, String name, String unitId, List<QuestionItem> mQuestionLists,
                                   boolean isFromMistakes, boolean isFromReview, String unitName) {
        // unitName is accepted but is not passed to the parent's builder, so the opened screen
        // does not receive it.
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, name, unitId, mQuestionLists, isFromMistakes, isFromReview));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isFromUnitTest, boolean isFromBzzyDetail) {
        // All thirteen values are forwarded in order; the three result lists may be passed for a
        // page that shows earlier answers.
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, isFromUnitTest, isFromBzzyDetail));
    }
}
