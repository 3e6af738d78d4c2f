package com.evrovo.activities.dubbingshow;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D5: the dubbing show contest, opened by id as the banners (BannerPageUtils) open it. */
public class DubbingShowJobsTest extends JobTest {

    @Test
    public void contestShowsThatItIsRunning() throws Exception {
        signIn(1);
        DubbingShowMainActivity screen = open(DubbingShowMainActivity.class, DubbingShowMainActivity.newIntent(app(), "act1"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("进行中"), 10000));
    }
}
