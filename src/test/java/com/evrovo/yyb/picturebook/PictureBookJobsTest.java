package com.evrovo.yyb.picturebook;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D2: a picture book's details, opened as the picture-book lists (ExpandReadFragment, HotRanking...) open it. */
public class PictureBookJobsTest extends JobTest {

    @Test
    public void detailsShowTheBookOfTheServer() throws Exception {
        signIn(1);
        PictureBookDetailsActivity screen = open(PictureBookDetailsActivity.class, PictureBookDetailsActivity.newIntent(app(), "pb1"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("The Little Fox|小狐狸")
                && texts(screen).contains("词汇量 120    阅读时长 5分钟"), 10000));
    }
}
