package com.evrovo.book.review;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E18 review of a unit. */
public class ReviewJobsTest extends JobTest {

    @Test
    public void reviewShowsTheUnitsVideoAndPlayCount() throws Exception {
        signIn(1);
        ReviewMainActivity screen = open(ReviewMainActivity.class, ReviewMainActivity.newIntent(app(), "10101", "101", "Unit 1 Hello!"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("已播放12次"), 15000));
    }
}
