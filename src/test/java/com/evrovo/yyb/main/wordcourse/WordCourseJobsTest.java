package com.evrovo.yyb.main.wordcourse;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E21 whole-brain word course, opened from a unit's sync study. */
public class WordCourseJobsTest extends JobTest {

    @Test
    public void guideShowsThePeriodOfTheCourse() throws Exception {
        signIn(1);
        WordCourseGuideActivity screen = open(WordCourseGuideActivity.class, WordCourseGuideActivity.newIntent(app(), "c7", "p2", true));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Words of p2 in c7"), 15000));
    }
}
