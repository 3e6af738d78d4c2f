package com.evrovo.activities.words;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E27 word match quiz, opened from a banner. */
public class WordMatchJobsTest extends JobTest {

    @Test
    public void quizShowsTheFirstQuestion() throws Exception {
        signIn(1);
        AnswerActivity screen = open(AnswerActivity.class, AnswerActivity.newIntent(app(), "act1", ""));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Which word means 苹果?"), 20000));
    }
}
