package com.evrovo.book.review;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.StudyTaps;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A unit review's exercises when the user leaves the app mid-way (in a process of its own: opening a review counts a play, which ReviewJobsTest reads). */
public class ReviewExerciseJobsTest extends JobTest {

    @Test
    public void aRightAnswerGoesOnWhenTheUserLeavesAndComesBackBeforeItsPraiseCloses() throws Exception {
        signIn(1);
        chooseBook();
        ReviewMainActivity review = open(ReviewMainActivity.class, ReviewMainActivity.newIntent(app(), "10101", "101", "Unit 1 Hello!"));
        assertTrue(texts(review), waitFor(() -> texts(review).contains("巩固练习"), 20000));
        ((View) Taps.find(review.getWindow().getDecorView(), "巩固练习").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) review.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.bottom_btn).performClick();
        ActivityController<BaseQuestionActivity2> screen = Robolectric.buildActivity(BaseQuestionActivity2.class,
                nextStarted().setClass(app(), BaseQuestionActivity2.class));
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuestionActivity2 quiz = screen.get();

        // right, and within the second its praise shows the user goes to the home screen, then comes back
        assertTrue(ReviewJobsTest.answer(quiz, "你好"));
        screen.pause().stop().saveInstanceState(new Bundle());
        waitFor(() -> false, 1500);
        screen.restart().resume();
        assertTrue(texts(quiz), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(quiz)).contains("name"), 5000));
    }
}
