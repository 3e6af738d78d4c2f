package com.evrovo.yyb.chinese.pointread;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.OpenModuleUtil;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Z1 Chinese point-reading: the catalogue of the user's Chinese book. */
public class PointReadJobsTest extends JobTest {

    @Test
    public void pointReadingListsTheBooksUnits() throws Exception {
        signIn(1);
        // as OpenModuleUtil.openYuWenDianDu opens it for the Chinese grid's module 147
        PointReadMainActivity read = open(PointReadMainActivity.class, OpenModuleUtil.getYuWenDianDuIntent(app(), "cn101", 2));
        boolean shown = waitFor(() -> texts(read).contains("第一单元 识字"), 20000);
        assertTrue(texts(read), shown);
    }
}
