package com.evrovo.book.speechhomework;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E7 speaking ice-break: the plan that the student's homework list opens for an ice-break homework. */
public class SpeechIceBreakJobsTest extends JobTest {

    @Test
    public void planShowsTheHomeworksStagesAsFreeForTheClass() throws Exception {
        signIn(1);
        SpeechIceBreakPlanMainActivity screen = open(SpeechIceBreakPlanMainActivity.class,
                SpeechIceBreakPlanMainActivity.newIntent(app(), "c1", "h1", "2026-12-14", "口语破冰"));
        assertTrue(waitFor(() -> texts(screen).contains("第1期"), 20000));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("单词跟读") && shown.contains("课文朗读") && shown.contains("预计时间：15分钟"));
    }
}
