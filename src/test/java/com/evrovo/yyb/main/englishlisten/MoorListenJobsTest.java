package com.evrovo.yyb.main.englishlisten;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E19 moor listening (module 361, primary school). */
public class MoorListenJobsTest extends JobTest {

    @Test
    public void homeShowsTheWeeklyUpdateOfTheGrade() throws Exception {
        signIn(1);
        MoorListenMainActivity screen = open(MoorListenMainActivity.class, MoorListenMainActivity.newIntent(app(), "361"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("第7期") && texts(screen).contains("Weekly listening for "), 15000));
    }
}
