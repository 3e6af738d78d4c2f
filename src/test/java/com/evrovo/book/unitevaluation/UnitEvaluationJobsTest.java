package com.evrovo.book.unitevaluation;

import android.content.Intent;

import com.evrovo.book.unittest.UnitTestActivity;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** E15 unit evaluation: the unit's paper that the module list loads (UnitTestActivity) and opens in the exam. */
public class UnitEvaluationJobsTest extends JobTest {

    @Test
    public void theUnitsPaperOpensInTheExam() throws Exception {
        signIn(1);
        open(UnitTestActivity.class, UnitTestActivity.newIntent(app(), "101", "exam-10101", "Unit 1 Hello!", "10101", "单元测评"));
        Intent[] exam = new Intent[1];
        assertTrue(waitFor(() -> (exam[0] = nextStarted()) != null, 20000));
        assertEquals(UnitEvaluationExamActivity.class.getName(), exam[0].getComponent().getClassName());
        UnitEvaluationExamActivity screen = open(UnitEvaluationExamActivity.class, exam[0]);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("Unit 1 Hello! 单元测评") && shown.contains("总分20分") && shown.contains("听音选词 hello"));
    }
}
