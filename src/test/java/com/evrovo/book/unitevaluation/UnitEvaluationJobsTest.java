package com.evrovo.book.unitevaluation;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.unittest.UnitTestActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Unit evaluation: the English tab's tile, a unit's test paper, two answers (one wrong), the score on the report. */
public class UnitEvaluationJobsTest extends JobTest {

    @Test
    public void aUnitsPaperIsAnsweredAndScored() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("单元测试");
        ModuleListActivity units = open(ModuleListActivity.class, EnglishTab.tap(home, "单元测试"));
        assertTrue(waitFor(() -> StudyTaps.findInLists(StudyTaps.root(units), "Unit 1 Hello!") != null, 20000));
        StudyTaps.tapInList(units, "Unit 1 Hello!");
        assertTrue(waitFor(() -> StudyTaps.findInLists(StudyTaps.root(units), "共2题") != null, 5000));
        StudyTaps.tapInList(units, "Unit 1 Hello! 单元测评");
        open(UnitTestActivity.class, nextStarted());
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        UnitEvaluationExamActivity exam = open(UnitEvaluationExamActivity.class, started[0]);
        assertTrue(texts(exam), texts(exam).contains("总分20分"));
        StudyTaps.tap(StudyTaps.root(exam), "开始答题");

        // a right answer goes on to the next question by itself, a wrong one shows the answer
        answer(exam, "你好");
        assertTrue(waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(exam)).contains("Choose the meaning of \"name\""), 5000));
        answer(exam, "红色");
        assertEquals("查看报告", ((android.widget.TextView) exam.findViewById(R.id.next_btn)).getText().toString());
        exam.findViewById(R.id.next_btn).performClick();

        // handed in: the exam reopens for review, which opens the report with the score
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        UnitEvaluationExamActivity review = open(UnitEvaluationExamActivity.class, started[0]);
        Intent report = nextStarted();
        assertEquals(UnitEvaluationReportActivity.class.getName(), report.getComponent().getClassName());
        UnitEvaluationReportActivity scored = open(UnitEvaluationReportActivity.class, report);
        assertTrue(texts(scored), texts(scored).contains("|10|") && texts(scored).contains("总分20"));
    }

    /** Chooses the option on the question shown and checks it, as the user taps them. */
    private static void answer(UnitEvaluationExamActivity exam, String option) throws InterruptedException {
        waitFor(() -> false, 600);
        StudyTaps.choose(exam, option);
        waitFor(() -> false, 600);
        exam.findViewById(R.id.check_btn).performClick();
        waitFor(() -> false, 600);
    }
}
