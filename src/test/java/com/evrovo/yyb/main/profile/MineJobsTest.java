package com.evrovo.yyb.main.profile;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evrovo.yyb.JobTest;
import com.tencent.mmkv.MMKV;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U7: the Mine tab of MainActivity (built before its signature check closes it) shows the signed-in student. */
public class MineJobsTest extends JobTest {

    @Test
    public void mineTabShowsTheStudentsAccount() throws Exception {
        String phone = signIn(1);
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
        MainActivity main = open(MainActivity.class, null);

        main.findViewById(R.id.rl_six_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        StuMineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StuMineFragment) mine = (StuMineFragment) f;
        }
        assertNotNull(mine);
        assertFalse("the Mine tab is shown", mine.isHidden());
        assertTrue(texts(main).contains("账号: " + phone));
    }
}
