package com.evrovo.yyb.clazz.student.aiteacher;

import android.content.Intent;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E29 AI teacher: its LLM host is outside; the home call goes to the stub server only. */
public class AiTeacherJobsTest extends JobTest {

    @Test
    public void aUserWithoutAUnitIsSentToTheGuide() throws Exception {
        signIn(1);
        open(AiTeacherMainActivity.class, AiTeacherMainActivity.newIntent(app()));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 15000));
        assertEquals(AiTeacherGuideActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
