package com.evrovo.yyb.main.profile.scan;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** S7: the exercise book opened from a scanned unit code shows that unit from the server, ready to answer. */
public class ExerciseBookJobsTest extends JobTest {

    @Test
    public void exerciseBookShowsTheScannedUnit() throws Exception {
        signIn(1);
        // as ScanQRCodeTool opens it for a "listenexerciseunit" code
        ExerciseBookMainActivity book = open(ExerciseBookMainActivity.class,
                ExerciseBookMainActivity.newIntent(app(), "eb1", "u1", true));
        assertTrue(texts(book), waitFor(() -> texts(book).contains("英语三年级上册 同步练习")
                && texts(book).contains("Unit 1") && texts(book).contains("听录音，完成练习"), 20000));
    }
}
