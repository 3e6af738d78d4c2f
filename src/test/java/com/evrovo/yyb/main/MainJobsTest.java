package com.evrovo.yyb.main;

import com.evrovo.yyb.JobTest;
import com.tencent.mmkv.MMKV;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.evrovo.yyb.main.profile.StuMineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** The main tab host builds its tabs, then its APK signature check (in force) fails on the host and it closes. */
public class MainJobsTest extends JobTest {

    @Test
    public void tabsBuiltThenSignatureCheckCloses() throws Exception {
        signIn(1);
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
        MainActivity main = open(MainActivity.class, null);

        assertTrue("English tab", main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EnglishFragment));
        assertTrue("Mine tab", main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StuMineFragment));
        assertTrue(ShadowToast.showedToast("签名校验失败，请到应用市场重新下载App"));
        assertTrue(main.isFinishing());
    }
}
