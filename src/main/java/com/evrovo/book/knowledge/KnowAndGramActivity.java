/*
 * Builds launch intents for a question screen whose behaviour is all inherited from
 * RevisionQuestionActivity. Every public newIntent overload funnels into of, which forwards the
 * common eleven arguments to RevisionQuestionActivity.newIntent and then retargets the intent at
 * this class. The extras are therefore exactly what that method puts in, and the overloads differ
 * only in which further parameters they accept.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.questionbank.RevisionQuestionActivity;

import java.util.List;

/**
 * 知识与语法练习: the question pages of a knowledge pass (BreakThroughLevelBean) or of an exam paper
 * (AppExamPaperBean), fresh or continued from saved answers. The pages, buttons and modes are
 * RevisionQuestionActivity's; the pass, the paper and the progress arguments are not passed on.
 */
public class KnowAndGramActivity extends RevisionQuestionActivity {

    /**
     * setClass changes only the target component and keeps the extras
     * RevisionQuestionActivity.newIntent put in, so the started screen is this subclass and reads
     * those extras as its parent would.
     */
    private static Intent of(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                             boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                             boolean isAnswer, boolean isFromMistakes, String name) {
        return RevisionQuestionActivity.newIntent(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name)
                .setClass(context, KnowAndGramActivity.class);
    }

    /**
     * Gives the same intent as a direct call to of with the first eleven arguments, whatever isNew
     * and paperBean hold.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isNew, AppExamPaperBean paperBean) {
        return of(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name);
    }

    /**
     * The same holds for isContinue and costSecond. Note that costSecond is a String here, while
     * the QuestionListBean overload takes an int.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isNew, AppExamPaperBean paperBean,
                                   boolean isContinue, String costSecond) {
        return of(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name);
    }

    /**
     * This is the knowledge-pass shape: levelBean, chapterId and resourceId leave the intent
     * unchanged.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, List<QuestionItem> mQuestionLists,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isNew, BreakThroughLevelBean levelBean,
                                   String chapterId, String resourceId) {
        return of(context, bookId, exerciseId, mQuestionLists, isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name);
    }

    /**
     * Continues a paper from saved answers; the questions come in a QuestionListBean.
     */
    public static Intent newIntent(Context context, String bookId, String exerciseId, QuestionListBean questionListBean,
                                   boolean isHomework, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   boolean isAnswer, boolean isFromMistakes, String name, boolean isNew, AppExamPaperBean paperBean,
                                   String chapterId, boolean isContinue, int costSecond, String resourceId, String examCard,
                                   BreakThroughLevelBean levelBean, String examPaperId, boolean isPaper) {
        // questionListBean must be non-null, because getQuestionItems is called on it directly.
        // The saved answers travel only through userResults, userTf and sysResults; isContinue,
        // costSecond, examCard, examPaperId and isPaper leave the intent unchanged.
        return of(context, bookId, exerciseId, questionListBean.getQuestionItems(), isHomework, userResults, userTf, sysResults, isAnswer, isFromMistakes, name);
    }
}
