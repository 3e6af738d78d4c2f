package com.evrovo.book.clickread;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E2 textbook click-reading: the book's catalogue of units. */
public class ClickReadJobsTest extends JobTest {

    @Test
    public void clickReadingListsTheBooksUnits() throws Exception {
        signIn(1);
        chooseBook();
        // as the homework and report screens open it for book 101
        EnClickReadMainActivity read = open(EnClickReadMainActivity.class,
                EnClickReadMainActivity.newIntent(app(), "101", "rjb", "threeGrade", "primary", "up"));
        // the first row (the host lays out only the rows that fit the screen)
        assertTrue(waitFor(() -> texts(read).contains("Unit 1 Hello!|"), 20000));
    }
}
