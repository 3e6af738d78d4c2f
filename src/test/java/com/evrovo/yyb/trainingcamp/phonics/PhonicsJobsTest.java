package com.evrovo.yyb.trainingcamp.phonics;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E22 phonics training camp. */
public class PhonicsJobsTest extends JobTest {

    @Test
    public void campShowsItsTitleAndContent() throws Exception {
        signIn(1);
        TCPhonicsMainActivity screen = open(TCPhonicsMainActivity.class, TCPhonicsMainActivity.newIntent(app(), "tc1", "m1"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Phonics camp m1") && texts(screen).contains("Letters and sounds"), 15000));
    }
}
