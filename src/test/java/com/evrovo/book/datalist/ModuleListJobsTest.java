/*
 * One Robolectric job test that opens the unit module list for book 101, module 13, and waits up
 * to 20 s for its one unit row and the count of 1.
 */
package com.evrovo.book.datalist;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Unit module list: the list that OpenModuleUtil opens for the book's module 13 (text animations). */
public class ModuleListJobsTest extends JobTest {

    @Test
    public void moduleListShowsTheBooksUnitRows() throws Exception {
        signIn(1);
        ModuleListActivity screen = open(ModuleListActivity.class,
                ModuleListActivity.newIntent(app(), GloableParams.getCurrUserId(), "101", "英语三年级上册", "13", "课文动画"));
        boolean shown = waitFor(() -> texts(screen).contains("Unit 1 Hello!"), 20000);
        assertTrue(texts(screen), shown);
        assertTrue(texts(screen).contains("共1个"));
    }
}
