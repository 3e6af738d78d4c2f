/*
 * Follows a knowledge pass as a signed-in user: from the English tab tile to the unit list, the
 * unit's kit and its pass list, then into the word pass's quiz and on to its result. answer()
 * carries out one question's tap sequence; the test calls it once per question and waits for the
 * second question to be shown in between. Started screens are taken in order from nextStarted().
 * At the end the pass list is reopened to check the attempt was kept.
 */
package com.evrovo.book.knowledgestage;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Knowledge pass: the English tab's tile, a unit's kit, its word pass with two answers (one wrong), the result. */
public class KnowledgePassJobsTest extends JobTest {

    @Test
    public void aUnitsWordPassIsAnsweredAndItsResultKept() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("知识过关");
        NewListenListActivity units = open(NewListenListActivity.class, EnglishTab.tap(home, "知识过关"));
        assertTrue(texts(units), waitFor(() -> texts(units).contains("Unit 1 Hello!"), 20000));
        PassKitsActivity kit = open(PassKitsActivity.class, EnglishTab.tap(units, "Unit 1 Hello!"));
        kit.findViewById(R.id.btn_to_recruit).performClick();
        KnowledgePassListActivity passes = open(KnowledgePassListActivity.class, nextStarted());
        assertTrue(texts(passes), waitFor(() -> texts(passes).contains("词汇过关") && texts(passes).contains("去闯关"), 20000));

        // The first pass button in the list belongs to the word pass, whose row shows 去闯关.
        StudyTaps.withId(StudyTaps.root(passes), R.id.btn_pass).get(0).performClick();
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        KnowledgeAnswerActivity quiz = open(KnowledgeAnswerActivity.class, started[0]);
        assertTrue(texts(quiz), texts(quiz).contains("Choose the meaning of \"hello\""));
        answer(quiz, "你好");
        assertTrue(texts(quiz), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(quiz)).contains("Choose the meaning of \"name\""), 5000));
        // This second answer is the wrong one, which gives the 50% checked on the result.
        answer(quiz, "红色");

        // The result screen is started by the next tap at the end of the last answer.
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        assertEquals(KnowledgePassResultActivity.class.getName(), started[0].getComponent().getClassName());
        KnowledgePassResultActivity result = open(KnowledgePassResultActivity.class, started[0]);
        // 50% is one right out of two; the message asserted is the one shown at that rate.
        assertTrue(texts(result), texts(result).contains("正确率：50%") && texts(result).contains("发挥失常了哦，加油！"));

        // the pass list shows the pass taken and not passed
        KnowledgePassListActivity again = open(KnowledgePassListActivity.class, passes.getIntent());
        // Reopened with the list's own intent, the row now offers a retry and counts one attempt.
        assertTrue(texts(again), waitFor(() -> texts(again).contains("重新闯关") && texts(again).contains("参与 1次"), 20000));
    }

    /** Chooses the option on the question shown, checks it and goes on, as the user taps them: nothing to tap before a choice. */
    private static void answer(KnowledgeAnswerActivity quiz, String option) throws InterruptedException {
        // The pause lets the question page settle before its buttons are checked.
        waitFor(() -> false, 600);
        assertTrue(StudyTaps.noneShown(quiz, R.id.check_btn, R.id.next_btn));
        StudyTaps.choose(quiz, option);
        waitFor(() -> false, 600);
        Taps.tap(quiz, R.id.check_btn);
        // Unlike the grammar quiz, next appears after checking for a right or a wrong answer, so
        // it is awaited for up to five seconds before it is tapped.
        assertTrue(waitFor(() -> !StudyTaps.noneShown(quiz, R.id.next_btn), 5000));
        // Next brings the following question, or after the last one starts the result screen.
        Taps.tap(quiz, R.id.next_btn);
    }
}
