package com.evrovo.book.grammar;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E12 grammar: the screen that OpenModuleUtil opens for module 1347, for the user's chosen book. */
public class GrammarJobsTest extends JobTest {

    @Test
    public void grammarShowsTheColumnForTheBook() throws Exception {
        signIn(1);
        chooseBook();
        GrammarStudyMainActivity screen = open(GrammarStudyMainActivity.class, GrammarStudyMainActivity.newIntent(app()));
        // grades other than the seventh are asked as the seventh's first term
        assertTrue(waitFor(() -> texts(screen).contains("语法一本通 sevenGrade up"), 20000));
        assertTrue(texts(screen).contains("学习进度 0/1"));
    }
}
