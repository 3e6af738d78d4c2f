package com.evrovo.yyb.mall;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** C6: the book mall lists the server's books. */
public class MallJobsTest extends JobTest {

    @Test
    public void mallListsTheServersBooks() throws Exception {
        signIn(1);
        MallBookListActivity mall = open(MallBookListActivity.class, MallBookListActivity.newIntent(app()));
        assertTrue(texts(mall), waitFor(() -> texts(mall).contains("数学口算天天练"), 20000));
    }
}
