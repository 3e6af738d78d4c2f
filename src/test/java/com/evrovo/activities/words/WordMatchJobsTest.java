/*
 * One Robolectric job test of the word match quiz: a banner item opens the quiz, two answers are
 * given through answer, and the result screen's figures are checked. answer finds the page the
 * user sees, taps an option on it and then the screen's check button, pausing between the steps.
 */
package com.evrovo.activities.words;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.news.model.BannerPageUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Word match, opened from its banner ("page:wordmatch"): two answers, one wrong, the result shown. */
public class WordMatchJobsTest extends JobTest {

    @Test
    public void twoAnswersOneWrongGiveHalfRightOnTheResult() throws Exception {
        signIn(1);
        BannerItem banner = new BannerItem();
        banner.setId("act1");
        banner.setTitle("单词大比拼");
        banner.setContent("page:wordmatch");
        // The banner's content "page:wordmatch" routes to the quiz screen, with the item's id and
        // title passed along.
        Intent intent = BannerPageUtils.bannerToActivity(app(), banner);
        AnswerActivity quiz = open(AnswerActivity.class, intent);
        assertTrue(texts(quiz), waitFor(() -> texts(quiz).contains("Which is the meaning of \"hello\"?|") && texts(quiz).contains("|你好|"), 20000));

        answer(quiz, "名字");
        assertTrue(texts(quiz), waitFor(() -> texts(quiz).contains("第2题"), 5000));
        // The same option is given for both questions: wrong for the first, whose shown answer is
        // different, and right for the second.
        answer(quiz, "名字");

        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        assertEquals(MatchResultActivity.class.getName(), next[0].getComponent().getClassName());
        MatchResultActivity result = open(MatchResultActivity.class, next[0]);
        // One right out of two gives 50%, the best result kept for this user.
        assertTrue(texts(result), waitFor(() -> texts(result).contains("历史最佳：答对题数1   正确率50%"), 20000));
        assertTrue(texts(result), texts(result).contains("|50%|2|1|1|") && texts(result).contains("答错的1个单词已保存到巧记单词错词本"));
    }

    /** Taps the option that shows the text on the question shown, then the screen's check button. */
    private static void answer(AnswerActivity quiz, String option) throws InterruptedException {
        // Of the pager's fragments, only the visible one has its user-visible hint set; get()
        // throws if none is visible.
        Fragment page = quiz.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
        Taps.tapOption(page.getView(), option);
        waitFor(() -> false, 600);
        Taps.own(quiz, R.id.check_btn, R.id.view_pager).performClick();
        waitFor(() -> false, 600);
    }
}
