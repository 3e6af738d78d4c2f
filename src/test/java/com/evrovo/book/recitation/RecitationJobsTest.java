package com.evrovo.book.recitation;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E8 text recitation: the text that the module list opens for a unit's recitation. */
public class RecitationJobsTest extends JobTest {

    @Test
    public void recitationShowsTheUnitsText() throws Exception {
        signIn(1);
        RecitReadMainActivity screen = open(RecitReadMainActivity.class,
                RecitReadMainActivity.newIntent(app(), "101", "10101", "Unit 1 Hello!", "英语三年级上册", "课文背诵", ""));
        boolean shown = waitFor(() -> texts(screen).contains("Hello! I'm Mike."), 20000);
        assertTrue(texts(screen), shown);
    }
}
