package com.evrovo.yyb.contest;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D8: the contest list, opened as FindFragment opens it. */
public class ContestJobsTest extends JobTest {

    @Test
    public void contestListShowsTheContestsOfTheServer() throws Exception {
        signIn(1);
        ContestActivity screen = open(ContestActivity.class, ContestActivity.newIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("英语书写大赛开始报名"), 10000));
    }
}
