package com.evrovo.yyb.main.math;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.stubserver.ClazzRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity;
import com.evrovo.yyb.clazz.student.trainthought.TrainThoughtMainActivity;
import com.evrovo.yyb.math.aistudy.MathAiStudyHomeActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Math jobs M1-M4: each home screen asks the server for its content when it opens. */
public class MathJobsTest extends JobTest {

    @Test
    public void knowledgeVideosLoadTheKnowledgeTypes() throws Exception {
        signIn(1);
        assertNotNull(callAfterOpening(MathKnowledgeActivity.class, "/api/textbook/v50/mathknowledgeapicontroller/selectdictlistbytype"));
    }

    @Test
    public void mentalArithmeticLoadsTheUnitsOfTheChosenMathBook() throws Exception {
        signIn(1);
        BookInfoItem book = new BookInfoItem();
        book.setId("math-31");
        GloableParams.setMathBookInfoItem(book);
        Map<String, List<String>> call = callAfterOpening(MentalArithmeticMainActivity.class, "/api/math/v50/mentalcontrollerapi/selectbookunitlist");
        assertEquals(Collections.singletonList("math-31"), call.get("bookId"));
    }

    @Test
    public void thinkingTrainingLoadsTheVersionsOfTheBook() throws Exception {
        signIn(1);
        assertNotNull(callAfterOpening(TrainThoughtMainActivity.class, "/api/textbook/v50/mathanalysiscontrollerapi/selectversionbybook"));
    }

    @Test
    public void aiStudyLoadsTheStudyDays() throws Exception {
        signIn(1);
        assertNotNull(callAfterOpening(MathAiStudyHomeActivity.class, "/api/math/v50/mathreviewcontrollerapi/selectstudydaybum"));
    }

    private static Map<String, List<String>> callAfterOpening(Class<? extends android.app.Activity> screen, String path) throws InterruptedException {
        ClazzRoutes.takeCall(path);
        open(screen, null);
        Object[] call = new Object[1];
        waitFor(() -> (call[0] = ClazzRoutes.takeCall(path)) != null, 10000);
        @SuppressWarnings("unchecked") Map<String, List<String>> params = (Map<String, List<String>>) call[0];
        return params;
    }
}
