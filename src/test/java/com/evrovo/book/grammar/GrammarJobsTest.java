package com.evrovo.book.grammar;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E12 grammar: the screen that OpenModuleUtil opens for module 1347, for the user's chosen book. */
public class GrammarJobsTest extends JobTest {

    @Test
    public void grammarShowsTheColumnForTheBook() throws Exception {
        signIn(1);
        BookInfoItem book = new BookInfoItem();
        book.setId("101");
        book.setName("英语三年级上册");
        book.setSubject("english");
        book.setGrade("threeGrade");
        book.setFascicule("up");
        book.setVersion("rjb");
        GloableParams.setBookInfoItem(book);
        GrammarStudyMainActivity screen = open(GrammarStudyMainActivity.class, GrammarStudyMainActivity.newIntent(app()));
        // grades other than the seventh are asked as the seventh's first term
        assertTrue(waitFor(() -> texts(screen).contains("语法一本通 sevenGrade up"), 20000));
        assertTrue(texts(screen).contains("学习进度 0/1"));
    }
}
