package com.evrovo.yyb.main.discover;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.webpager.WebActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Discover tab: MainActivity's tab 4 (AI study off), hosted as JobTest.hostTab does; MMKV as SplashActivity starts it.
 * Two of its rows opened: an entry of its menu and a training camp of the grade.
 */
public class DiscoverJobsTest extends JobTest {

    @Test
    public void theMenuAndACampOfTheGradeOpenTheirPages() throws Exception {
        signIn(1);
        MMKV.initialize(app());
        FragmentActivity host = hostTab(DiscoverFragment.newFragment());
        assertTrue(texts(host), waitFor(() -> Taps.scrollTo(host, "Phonics live lesson") != null && Taps.scrollTo(host, "自然拼读训练营") != null, 20000));

        Taps.tapRow(host, "少年得到");
        Intent menu = nextStarted();
        assertEquals(WebActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("75", menu.getStringExtra("moduleId"));

        Taps.tapRow(host, "自然拼读训练营");
        Intent camp = nextStarted();
        assertEquals("74", camp.getStringExtra("moduleId"));
        assertEquals("phonicsXly.html", camp.getStringExtra("pageName"));
        assertEquals("tc-threeGrade-4", ((SerializableMap) camp.getParcelableExtra("otherparamer")).getMap().get("trainingCampId"));
    }
}
