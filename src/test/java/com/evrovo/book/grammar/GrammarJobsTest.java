/*
 * Drives the grammar column as a signed-in user: the English tab tile opens the column, the first
 * topic's exercise is started, and two questions are answered before the report and the column's
 * progress are checked. Every screen the app starts is taken from nextStarted() in the order the
 * app starts them. Fixed pauses through waitFor(() -> false, ...) let each page settle between
 * taps.
 */
package com.evrovo.book.grammar;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Grammar: the English tab's tile, a topic's special exercise, two answers (one wrong), the report and the progress. */
public class GrammarJobsTest extends JobTest {

    @Test
    public void aTopicsExerciseIsReportedAndCountsInTheProgress() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("语法一本通");
        GrammarStudyMainActivity column = open(GrammarStudyMainActivity.class, EnglishTab.tap(home, "语法一本通"));
        // Progress reads 0/2 before any exercise; the end of the test expects 1/2 after this one
        // topic.
        assertTrue(texts(column), waitFor(() -> texts(column).contains("名词复数") && texts(column).contains("学习进度 0/2"), 20000));

        // the first topic's special exercise
        StudyTaps.withId(StudyTaps.root(column), R.id.tv_exercise).get(0).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        GrammarQuestionActivity quiz = open(GrammarQuestionActivity.class, started[0]);
        // No wait here: the first question must already be shown when the quiz opens.
        assertTrue(texts(quiz), texts(quiz).contains("I have two ___."));
        // nothing to check or pass before a choice; a right answer goes on to the next question
        assertTrue(StudyTaps.noneShown(quiz, R.id.check_btn, R.id.next_btn));
        StudyTaps.choose(quiz, "apples");
        waitFor(() -> false, 600);
        Taps.tap(quiz, R.id.check_btn);
        // After a right answer, checking alone brings the next question; no next tap is needed.
        assertTrue(texts(quiz), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(quiz)).contains("Look at the ___! They are big."), 5000));
        waitFor(() -> false, 600);
        assertTrue(StudyTaps.noneShown(quiz, R.id.check_btn, R.id.next_btn));
        StudyTaps.choose(quiz, "box");
        waitFor(() -> false, 600);
        Taps.tap(quiz, R.id.check_btn);
        waitFor(() -> false, 600);
        // After the wrong answer, next must be tapped, and that tap is what starts the report.
        Taps.tap(quiz, R.id.next_btn);

        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        // Checking the class name first makes a wrong screen fail plainly instead of inside
        // open().
        assertEquals(GrammarExerciseReportActivity.class.getName(), started[0].getComponent().getClassName());
        GrammarExerciseReportActivity report = open(GrammarExerciseReportActivity.class, started[0]);
        // 50% follows from one right answer out of two.
        assertTrue(texts(report), waitFor(() -> texts(report).contains("正确率：50%"), 20000));
        assertTrue(texts(report), texts(report).contains("规则变化: Look at the ___! They are big."));

        // the column counts the topic exercised
        GrammarStudyMainActivity again = open(GrammarStudyMainActivity.class, new Intent());
        // A bare intent is enough to reopen the column, whose count moves from 0/2 to 1/2.
        assertTrue(texts(again), waitFor(() -> texts(again).contains("学习进度 1/2"), 20000));
    }
}
