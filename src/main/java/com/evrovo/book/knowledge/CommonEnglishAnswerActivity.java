package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.questionbank.RevisionQuestionActivity;

import java.util.List;

/**
 * 通用英语练习 (review plan questions of a unit): the question pages, fresh or continued from
 * saved answers. The pages, buttons and modes are RevisionQuestionActivity's; the level bean and
 * the time spent are not passed on.
 */
public class CommonEnglishAnswerActivity extends RevisionQuestionActivity {

    public static Intent newIntent(Context context, List<QuestionItem> questionItems, String name, boolean isHomework, BreakThroughLevelBean levelBean) {
        return RevisionQuestionActivity.newIntent(context, "", "", questionItems, isHomework, null, null, null, false, false, name)
                .setClass(context, CommonEnglishAnswerActivity.class);
    }

    public static Intent newIntent(Context context, QuestionListBean questionListBean, List<String> userResults, List<String> userTf, List<String> sysResults,
                                   String name, int costSecond, BreakThroughLevelBean levelBean, boolean isHomework, boolean isContinue) {
        return RevisionQuestionActivity.newIntent(context, "", "", questionListBean.getQuestionItems(), isHomework, userResults, userTf, sysResults, false, false, name)
                .setClass(context, CommonEnglishAnswerActivity.class);
    }
}
