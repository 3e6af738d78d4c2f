package com.evrovo.yyb.main.discover;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.yyb.JobTest;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E31 discover tab: MainActivity's tab 4 (AI study off), hosted as JobTest.hostTab does; MMKV as SplashActivity starts it. */
public class DiscoverJobsTest extends JobTest {

    @Test
    public void tabListsTheServersSections() throws Exception {
        signIn(1);
        MMKV.initialize(app());
        FragmentActivity host = hostTab(DiscoverFragment.newFragment());
        assertTrue(texts(host), waitFor(() -> texts(host).contains("Live classes") && texts(host).contains("Phonics live lesson"), 15000));
    }
}
