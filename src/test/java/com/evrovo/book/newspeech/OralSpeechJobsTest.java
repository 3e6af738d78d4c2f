package com.evrovo.book.newspeech;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E5 oral speech practice: the screen that click-reading and the class open for module 2000 of the chosen book. */
public class OralSpeechJobsTest extends JobTest {

    @Test
    public void oralPracticeShowsTheBooksProgress() throws Exception {
        signIn(1);
        chooseBook();
        NewSpeechMainActivity screen = open(NewSpeechMainActivity.class, NewSpeechMainActivity.newIntent(app(), "101", "2000", "英语三年级上册"));
        boolean shown = waitFor(() -> texts(screen).contains("学习进度 0/2"), 20000);
        assertTrue(texts(screen), shown);
    }
}
