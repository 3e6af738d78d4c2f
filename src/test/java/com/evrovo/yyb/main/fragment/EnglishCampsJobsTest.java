/*
 * Hosts EnglishFragment after signing in and choosing a book. It waits for the camp row, checks
 * the column titles by scrolling to them, and checks that tapping the camp starts web module 74.
 * The camp's id travels in the SerializableMap extra "otherparamer".
 */
package com.evrovo.yyb.main.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The English tab's 训练营 (the grade's camps) and 学习精选 (the grade's resource columns), for the chosen book. */
public class EnglishCampsJobsTest extends JobTest {

    @Test
    public void theTabShowsTheGradesCampsAndColumnsAndACampOpens() throws Exception {
        signIn(1);
        chooseBook();
        // MMKV must be set up before the tab is hosted, as EnglishTab.host also does.
        MMKV.initialize(app());
        FragmentActivity host = hostTab(EnglishFragment.newFragment());
        // This wait covers the tab's load from the server; the later lookups assume it is already
        // on screen.
        assertTrue(texts(host), waitFor(() -> Taps.scrollTo(host, "单词训练营") != null, 20000));
        assertNotNull(texts(host), Taps.scrollTo(host, "英语播客"));
        assertNotNull(texts(host), Taps.scrollTo(host, "Weekly listening for threeGrade"));

        Taps.tapRow(host, "单词训练营");
        Intent camp = nextStarted();
        assertEquals("74", camp.getStringExtra("moduleId"));
        assertEquals("tc-threeGrade-0", ((SerializableMap) camp.getParcelableExtra("otherparamer")).getMap().get("trainingCampId"));
    }
}
