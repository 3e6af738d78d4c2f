package com.evrovo.yyb.clazz.student.dubbing;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D3: fun dubbing, opened as OpenModuleUtil.openQuWeiPeiYin opens it. */
public class FunDubbingJobsTest extends JobTest {

    @Test
    public void funDubbingShowsTheClassesOfTheServer() throws Exception {
        signIn(1);
        DubbingMainActivity screen = open(DubbingMainActivity.class, DubbingMainActivity.newIntent(app(), "funDubbing", ""));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("单人趣配音") && texts(screen).contains("合作趣配音"), 10000));
    }
}
