package com.evrovo.yyb.module.syncstudy;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E16 English unit sync study: the first entry's guide, opened from the English home for the chosen book. */
public class EnSyncStudyJobsTest extends JobTest {

    @Test
    public void firstEntryGuidesThroughTheBooksUnits() throws Exception {
        signIn(1);
        EnSyncStudyMainActivity screen = open(EnSyncStudyMainActivity.class,
                EnSyncStudyMainActivity.newIntent(app(), "101", "英语三年级上册", "", "", "", 1));
        assertTrue(waitFor(() -> texts(screen).contains("本册共2个单元"), 20000));
        String shown = texts(screen);
        assertTrue(shown, shown.contains(GloableParams.getCurrUser().getNickName() + "同学，你好！") && shown.contains("开始学习"));
    }
}
