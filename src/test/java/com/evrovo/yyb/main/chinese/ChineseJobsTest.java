package com.evrovo.yyb.main.chinese;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Chinese modules of the Expand tab, opened as OpenModuleUtil opens them. */
public class ChineseJobsTest extends JobTest {

    /** Z4: classic recitation lists the series of the chosen volume and the themes. */
    @Test
    public void recitationListsTheSeriesOfTheVolume() throws Exception {
        signIn(1);
        RecitationReadListActivity screen = open(RecitationReadListActivity.class, RecitationReadListActivity.newIntent(app(), "up"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("唐诗三百首"), 10000));
        assertTrue(texts(screen).contains("一年级上册诵读"));
        assertFalse(texts(screen).contains("一年级下册诵读"));
    }

    /** Z3: step reading shows the theme readings of its home page. */
    @Test
    public void stepReadingShowsTheThemeReadings() throws Exception {
        signIn(1);
        StepReadMainActivity screen = open(StepReadMainActivity.class, StepReadMainActivity.newIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("四季的故事"), 10000));
    }
}
