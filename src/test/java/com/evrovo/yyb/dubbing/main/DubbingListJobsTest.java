package com.evrovo.yyb.dubbing.main;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D6: the picture-book dubbing list, opened as the banners open it. */
public class DubbingListJobsTest extends JobTest {

    @Test
    public void listShowsThePriceOfThePictureBooksTheServerGives() throws Exception {
        signIn(1);
        DubbingListNewActivity screen = open(DubbingListNewActivity.class, DubbingListNewActivity.newIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("20积分"), 10000));
    }
}
