package com.evrovo.book.worddictation;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E9 word dictation: the word list that the listen list opens for a unit. */
public class WordDictationJobsTest extends JobTest {

    @Test
    public void dictationShowsTheUnitsWords() throws Exception {
        signIn(1);
        NewWordDictationShowActivity screen = open(NewWordDictationShowActivity.class,
                NewWordDictationShowActivity.newIntent(app(), "101", "9", "10101", "Unit 1 Hello!", false));
        assertTrue(waitFor(() -> texts(screen).contains("新词汇 2 个"), 20000));
    }
}
