package com.evrovo.yyb.main.sentence;

import android.app.Activity;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertTrue;

/** E23 sentence of the day: the list as OpenModuleUtil.openMeiRiYiJu opens it (subject "english"). */
public class SentenceJobsTest extends JobTest {

    @Test
    public void listShowsThisMonthsSentences() throws Exception {
        signIn(1);
        Activity a = open(SentenceListActivity.class, SentenceListActivity.newIntent(app()));
        Calendar c = Calendar.getInstance();
        String first = String.format("Sentence of %d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        assertTrue(texts(a), waitFor(() -> texts(a).contains(first), 15000));
    }
}
