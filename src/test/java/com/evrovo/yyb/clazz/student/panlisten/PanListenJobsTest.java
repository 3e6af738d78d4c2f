package com.evrovo.yyb.clazz.student.panlisten;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E20 happy listening. */
public class PanListenJobsTest extends JobTest {

    @Test
    public void homeShowsTodaysListeningTime() throws Exception {
        signIn(1);
        PanListenHomeActivity screen = open(PanListenHomeActivity.class, PanListenHomeActivity.newIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("今日已听 25分钟"), 15000));
    }
}
