package com.evrovo.yyb.clazz.student.minegames;

import android.content.Intent;
import android.view.View;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E28 mine games of a monthly report (StuMonthlyListFragment opens them with type 2). */
public class MineGamesJobsTest extends JobTest {

    @Test
    public void theWordMineOfTheReportOpens() throws Exception {
        signIn(1);
        MineGamesMainActivity screen = open(MineGamesMainActivity.class,
                MineGamesMainActivity.newIntent(app(), "r9", 2, GloableParams.getCurrUserId(), ""));
        View wordMine = screen.findViewById(R.id.svga_word_mine);
        assertTrue(waitFor(wordMine::hasOnClickListeners, 15000));
        wordMine.performClick();
        Intent next = nextStarted();
        assertEquals(WordMineMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("word-mine-r9", next.getStringExtra("id"));
    }
}
