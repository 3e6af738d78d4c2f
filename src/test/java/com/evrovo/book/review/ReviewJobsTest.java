package com.evrovo.book.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.StudyTaps;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review (the English grid's tile): the book's units, a unit's review video played and counted, its exercises answered (one wrong). */
public class ReviewJobsTest extends JobTest {

    @Test
    public void twoUnitsReviewsArePlayedCountedAndTheirExercisesAnswered() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("复习");
        ModuleListActivity list = open(ModuleListActivity.class, EnglishTab.tap(home, "复习"));
        assertTrue(texts(list), waitFor(() -> Taps.scrollTo(list, "Unit 2 Colours") != null, 20000));

        ReviewMainActivity first = review(list, "Unit 1 Hello!", "已播放0次");
        assertTrue(texts(first), waitFor(() -> texts(first).contains("2、Choose the meaning of \"name\""), 20000));
        assertTrue(texts(first).contains("hello 你好"));
        review(list, "Unit 2 Colours", "已播放0次");
        review(list, "Unit 1 Hello!", "已播放1次");

        ((View) Taps.find(first.getWindow().getDecorView(), "巩固练习").getParent()).performClick();
        ViewPager pager = first.findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(1).findViewById(R.id.bottom_btn).performClick();
        Intent questions = nextStarted();
        assertEquals(BaseQuestionActivity2.class.getName(), questions.getComponent().getClassName());
        assertEquals("10101", questions.getStringExtra("unitId"));

        // the exercises: nothing to check or pass before a choice; the right answer goes on, the wrong one is marked
        BaseQuestionActivity2 quiz = open(BaseQuestionActivity2.class, questions);
        assertTrue(answer(quiz, "你好"));
        assertTrue(texts(quiz), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(quiz)).contains("name"), 5000));
        assertFalse(answer(quiz, "红色"));
        Taps.tap(quiz, R.id.next_btn);
        assertTrue("submitted", waitFor(quiz::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
    }

    /** Chooses the option on the question shown and checks it, as the user taps them; whether the page marks it right. */
    static boolean answer(BaseQuestionActivity2 quiz, String option) throws InterruptedException {
        waitFor(() -> false, 600);
        assertTrue(StudyTaps.noneShown(quiz, R.id.check_btn, R.id.next_btn));
        StudyTaps.choose(quiz, option);
        waitFor(() -> false, 600);
        NewBaseQuestionFragment page = (NewBaseQuestionFragment) quiz.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get();
        Taps.tap(quiz, R.id.check_btn);
        assertTrue(waitFor(() -> page.isSubmit, 5000));
        return page.isUserAnswerRight();
    }

    /** Taps the unit in the list and opens its review, which shows the server's play count. */
    private static ReviewMainActivity review(ModuleListActivity list, String unit, String plays) throws Exception {
        Taps.tapRow(list, unit);
        Intent intent = nextStarted();
        assertEquals(unit, intent.getStringExtra("unitName"));
        ReviewMainActivity screen = open(ReviewMainActivity.class, intent);
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains(plays), 20000));
        return screen;
    }
}
