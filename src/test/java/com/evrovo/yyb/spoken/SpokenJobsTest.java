package com.evrovo.yyb.spoken;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E25 spoken sentences of the night. */
public class SpokenJobsTest extends JobTest {

    @Test
    public void theEveningsSentencesAreShown() throws Exception {
        signIn(1);
        SpokenNightHundredActivity screen = open(SpokenNightHundredActivity.class,
                SpokenNightHundredActivity.newIntent(app(), "ky1", "口语夜读百句", "ky", "Night 1"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Good evening, everyone."), 15000));
    }
}
