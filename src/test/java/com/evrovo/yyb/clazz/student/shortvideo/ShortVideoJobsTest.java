package com.evrovo.yyb.clazz.student.shortvideo;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** V4: the short videos, opened from the Expand tab's video page. */
public class ShortVideoJobsTest extends JobTest {

    @Test
    public void shortVideosShowTheSeriesOfTheServer() throws Exception {
        signIn(1);
        ShortVideoMainActivity screen = open(ShortVideoMainActivity.class, ShortVideoMainActivity.newIntent(app(), "sv1", ""));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("自然拼读"), 10000));
    }
}
