package com.evrovo.book.newspeechassessment;

import android.app.Activity;

import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.yyb.JobTest;
import com.evrovo.framework.base.GloableParams;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E6 speech assessment: NewSpeech1Activity with the unit item of a row of the listen list (NewListenListActivity, module 20). */
public class SpeechJobsTest extends JobTest {

    @Test
    public void unitShowsTheSentencesToRead() throws Exception {
        signIn(1);
        ModuleSubUnitItem unit = new ModuleSubUnitItem();
        unit.setName("Unit 1 Hello");
        unit.setParentId("u1");
        unit.setChapterNo("2");
        unit.setOralunitId("oral-u1");
        Activity a = open(NewSpeech1Activity.class,
                NewSpeech1Activity.newIntent(app(), GloableParams.getCurrUserId(), "101", "m20", "Unit 1", unit, false, false));
        assertTrue(texts(a), waitFor(() -> texts(a).contains("Sentence 1 of chapter u1-2"), 15000));
    }
}
