package com.evrovo.book.newlistentext;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E4 listen to text: the unit list that OpenModuleUtil opens for the book's module 20. */
public class ListenTextJobsTest extends JobTest {

    @Test
    public void listenListShowsTheBooksUnit() throws Exception {
        signIn(1);
        NewListenListActivity screen = open(NewListenListActivity.class, NewListenListActivity.newIntent(app(),
                GloableParams.getCurrUserId(), "101", "英语三年级上册", "20", "听课文", 1));
        boolean shown = waitFor(() -> texts(screen).contains("Unit 1 Hello!"), 20000);
        assertTrue(texts(screen), shown);
    }
}
