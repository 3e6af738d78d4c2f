package com.evrovo.yyb.main.advanced;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Memory word list: the courses of the grade of the user's textbook. */
public class AdvancedJobsTest extends JobTest {

    @Test
    public void memoryWordListShowsTheCoursesOfTheGrade() throws Exception {
        signIn(1);
        chooseBook();
        MemoryWordListActivity screen = open(MemoryWordListActivity.class, MemoryWordListActivity.newIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Word stories 1") && texts(screen).contains("Grade threeGrade"), 15000));
    }
}
