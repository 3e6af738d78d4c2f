package com.evrovo.book.grounding;

import android.view.View;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.book.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E13 basic training: the screen that OpenModuleUtil opens for module 31. */
public class GroundingJobsTest extends JobTest {

    @Test
    public void basicTrainingShowsTheBooksListeningAndAnswers() throws Exception {
        signIn(1);
        GloableParams.setBookInfoItem(null);
        GroundingActivity screen = open(GroundingActivity.class, GroundingActivity.newIntent(app(), GloableParams.getCurrUserId(),
                "101", "rjb", "threeGrade", "31", "基础训练", "", "101", 1));
        // the counts have come when the video button (no video for the book) is gone
        assertTrue(waitFor(() -> screen.findViewById(R.id.video_explanation_btn).getVisibility() == View.GONE, 20000));
        assertTrue(screen.findViewById(R.id.hearing_audio_btn).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.reference_answer_btn).getVisibility() == View.VISIBLE);
    }
}
