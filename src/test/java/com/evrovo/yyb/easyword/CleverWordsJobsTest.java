package com.evrovo.yyb.easyword;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E11 clever words v2: the home that OpenModuleUtil opens for module 461 of the chosen book. */
public class CleverWordsJobsTest extends JobTest {

    @Test
    public void homeShowsTheBooksWordsAndPasses() throws Exception {
        signIn(1);
        chooseBook();
        EasyWordHomeActivity screen = open(EasyWordHomeActivity.class, EasyWordHomeActivity.newIntent(app(), 1));
        assertTrue(waitFor(() -> texts(screen).contains("0/2关"), 20000));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("/3") && shown.contains("0/6颗"));
    }
}
