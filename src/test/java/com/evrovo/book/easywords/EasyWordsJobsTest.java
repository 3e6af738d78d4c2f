package com.evrovo.book.easywords;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E10 easy words v1: the welcome screen that the textbook home opens for module 46 with the chosen book. */
public class EasyWordsJobsTest extends JobTest {

    @Test
    public void welcomeShowsTheBooksWordCount() throws Exception {
        signIn(1);
        EasyWordsWelcomeActivity screen = open(EasyWordsWelcomeActivity.class,
                EasyWordsWelcomeActivity.newIntent(app(), "101", "英语三年级上册", "rjb", "threeGrade"));
        assertTrue(waitFor(() -> texts(screen).contains("|/3|"), 20000));
        assertTrue(texts(screen).contains("英语三年级上册"));
    }
}
