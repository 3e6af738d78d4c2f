/*
 * Launches and extends the inherited question screen. Each newIntent overload builds its intent
 * with a RevisionQuestionActivity.newIntent variant and passes it through of, which only swaps the
 * target class; the overloads with extra arguments delegate to a shorter one. initView decides
 * once whether this screen hands in homework and, if so, registers homeworkListener with the
 * shared HomeworkListenerUtils. submitRevisionData then routes the answers either to the parent's
 * revision record or to that utility, and onDestroy unregisters the listener.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 做题页: the question pages of an exercise, a homework or a report, one page per question, with
 * next/check/again buttons and the answer analysis. The pages, the buttons and the answer/analysis
 * modes are RevisionQuestionActivity's; the intents carry the same extras. Arguments that screen
 * has no use for (homeworkItemId, isRead, mode, the reading passage and its source) are not
 * passed on. A homework's answering (isHomework, not the analysis, a student, the item to hand in
 * published by StuWholeHomeworkActivity, which waits for it) hands its answers in as that item through
 * HomeworkListenerUtils at the last page, instead of the revision record, and closes with RESULT_OK
 * once handed in; left before, it hands nothing in.
 */
public class BaseQuestionActivity extends RevisionQuestionActivity {

    /**
     * homeworkId is not checked, so any success the utility reports to its listeners closes this
     * screen.
     */
    private final HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String homeworkId) {
            setResult(RESULT_OK);
            finish();
        }

        // Nothing happens on a failed hand-in: the screen stays on its page and nothing here
        // resets the answers.
        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
        }
    };

    /** Whether this screen hands its answers in as the published homework item. */
    private boolean handsIn;

    @Override
    protected void initView() {
        // super.initView runs first so the parent's setup is complete before the hand-in decision.
        // The extras read next come from the same intent the newIntent overloads build.
        super.initView();
        // All five conditions must hold, and a missing boolean extra counts as false. For example,
        // a student who is neither teacher nor VIP, answering with isHomework true and no
        // isAnalysis extra, while a submit item is set and isListened is true, gets true. The
        // value is fixed here and never recomputed, so a submit item published later is not picked
        // up.
        handsIn = getIntent().getBooleanExtra("isHomework", false) && !getIntent().getBooleanExtra("isAnalysis", false)
                && !Common.isTeacherOrVip() && HomeworkListenerUtils.getInstance().getmSubmitItem() != null
                && HomeworkListenerUtils.getInstance().isListened();
        // The listener is added only in the hand-in case, which keeps other question screens from
        // closing on a homework success they did not submit.
        if (handsIn) {
            HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        }
    }

    @Override
    protected void onDestroy() {
        // removeListener runs on every destroy, whether or not the listener was added, so the
        // listener does not stay registered with the shared utility after the screen is gone.
        super.onDestroy();
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
    }

    @Override
    protected void submitRevisionData(boolean isExit) {
        // Without hand-in, the parent's revision submission runs unchanged, whether or not the
        // user is exiting.
        if (!handsIn) {
            super.submitRevisionData(isExit);
        } else if (isExit) {
            // On exit in hand-in mode nothing is submitted, and no result is set here before
            // closing.
            finish();
        } else {
            // tfRate is the share of "1" entries in userTf as a percentage rounded to one decimal:
            // 7 of 9 gives 77.777…, which formats to "77.8" and parses back to 77.8. Locale.US
            // keeps the decimal separator a dot so that parseDouble accepts the string. An empty
            // userTf gives 0.0 divided by 0, which is NaN; it formats as "NaN" and parses back to
            // NaN.
            double tfRate = Double.parseDouble(String.format(Locale.US, "%.1f", Collections.frequency(userTf, "1") * 100.0 / userTf.size()));
            // Submitting does not finish the screen here; finishing waits for homeworkListener's
            // success callback.
            HomeworkListenerUtils.getInstance().homeworkSubmit(this, userTf, userResults, mSysResults, tfRate);
        }
    }

    /**
     * setClass replaces only the target component, and every extra the parent's newIntent put in
     * is kept.
     */
    private static Intent of(Context context, Intent intent) {
        return intent.setClass(context, BaseQuestionActivity.class);
    }

    /**
     * This intent carries no extras, so every extra read at start, isHomework included, comes back
     * as its default and hand-in stays off.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, BaseQuestionActivity.class);
    }

    /**
     * This shape takes ids and no question list. isWinterHolidayExercise is a boxed Boolean and is
     * handed on as it is.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, String name, Boolean isWinterHolidayExercise) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, name, isWinterHolidayExercise));
    }

    /**
     * exerciseId goes on as "", the three saved-answer lists as null, and isAnswer and
     * isFromMistakes as false, so no saved answers are passed.
     */
    public static Intent newIntent(Context context, String bookId, String name, List<QuestionItem> mQuestionLists, boolean isHomework) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, "", mQuestionLists, isHomework, null, null, null, false, false, name));
    }

    /**
     * This shape carries a unit id and the mistakes and review origin flags but no exercise id.
     * The arguments go to the parent in the same order.
     */
    public static Intent newIntent(Context context, String bookId, String name, String unitId, List<QuestionItem> mQuestionLists, boolean isFromMistakes, boolean isFromReview) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, name, unitId, mQuestionLists, isFromMistakes, isFromReview));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists, List<HomeworkDetailFinishItem> finishItems) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, finishItems));
    }

    public static Intent newIntent(Context context, boolean isFromReport, String clzaaId, List<QuestionItem> mQuestionLists, List<HomeworkDetailFinishItem> finishItems, String name) {
        return of(context, RevisionQuestionActivity.newIntent(context, isFromReport, clzaaId, mQuestionLists, finishItems, name));
    }

    /**
     * Yields the same intent as the six-argument report overload above, whatever the last three
     * arguments hold.
     */
    public static Intent newIntent(Context context, boolean isFromReport, String clzaaId, List<QuestionItem> mQuestionLists, List<HomeworkDetailFinishItem> finishItems, String name,
                                   DisCourseBean disCourseBean, String sourceType, SerializableMap otherParamMap) {
        return newIntent(context, isFromReport, clzaaId, mQuestionLists, finishItems, name);
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name));
    }

    /**
     * Yields the same intent as the overload without the leading boolean.
     */
    public static Intent newIntent(Context context, boolean isRead, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name) {
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name);
    }

    /**
     * isNewError, placed before name, is the only argument this shape adds, and it is forwarded.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, boolean isNewError, String name) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, isNewError, name));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String homeworkItemId) {
        // Leaving out homeworkItemId makes this call resolve to the eleven-argument overload that
        // ends in name, not to itself.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name);
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, boolean isNewError, String name, String homeworkItemId) {
        // Resolves to the overload with isNewError before name.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, isNewError, name);
    }

    /**
     * isFromUnitTest and isFromBzzyDetail follow name and go to the parent variant of the same
     * shape.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isFromUnitTest, boolean isFromBzzyDetail) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, isFromUnitTest, isFromBzzyDetail));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isFromUnitTest, boolean isFromBzzyDetail, String homeworkItemId) {
        // Resolves to the overload ending in isFromBzzyDetail.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, isFromUnitTest, isFromBzzyDetail);
    }

    /**
     * vedioUrl and imageUrl follow name in that order. Swapping them would still compile, since
     * both are Strings.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, String imageUrl) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, imageUrl));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, String imageUrl, String homeworkItemId) {
        // Resolves to the overload ending in vedioUrl and imageUrl.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, imageUrl);
    }

    /**
     * Here isFromBzzyDetail sits between vedioUrl and imageUrl. That position, not the parameter
     * names, selects this parent variant over the one ending in isFromVideoLearn.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, boolean isFromBzzyDetail, String imageUrl) {
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, isFromBzzyDetail, imageUrl));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, String imageUrl, boolean isFromVideoLearn) {
        // isFromVideoLearn comes last, after both URLs.
        return of(context, RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, imageUrl, isFromVideoLearn));
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, String imageUrl, boolean isFromVideoLearn,
                                   String homeworkItemId) {
        // Resolves to the overload ending in isFromVideoLearn.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, imageUrl, isFromVideoLearn);
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, String imageUrl, boolean isFromVideoLearn,
                                   String homeworkItemId, boolean mode) {
        // mode does not reach the intent; this resolves to the same overload as the one just
        // above.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, imageUrl, isFromVideoLearn);
    }

    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, String vedioUrl, String imageUrl, boolean isFromVideoLearn,
                                   String homeworkItemId, DisCourseBean disCourseBean, boolean isFromUnitWholeHK, boolean isMustDoing) {
        // Resolves to the same overload, so disCourseBean, isFromUnitWholeHK and isMustDoing leave
        // the intent unchanged.
        return newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name, vedioUrl, imageUrl, isFromVideoLearn);
    }
}
