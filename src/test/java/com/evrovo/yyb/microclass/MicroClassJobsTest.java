package com.evrovo.yyb.microclass;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** V5: a micro-class series, opened by id as OpenMicroClassificationReceiver (H5 module 5/21) opens it. */
public class MicroClassJobsTest extends JobTest {

    @Test
    public void seriesOfTheIdIsSetUpToPlay() throws Exception {
        signIn(1);
        MicroClassClassificationActivity screen = open(MicroClassClassificationActivity.class, MicroClassClassificationActivity.newIntent(app(), "mc1"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("自然拼读微课"), 10000));
    }
}
