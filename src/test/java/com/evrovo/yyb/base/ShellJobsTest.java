package com.evrovo.yyb.base;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2 first-run guide, A8 eye protection. */
public class ShellJobsTest extends JobTest {

    @Test
    public void guideStartButtonOpensWelcome() {
        GuideActivity guide = open(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.guid_start);
            if (b != null && b.getVisibility() == View.VISIBLE) start = b;
        }
        assertNotNull("the last page shows the start button", start);

        start.performClick();

        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void eyeRestCountsDownAndShowsTheSessionCount() {
        Utils.putIntValue(app(), "SHIELD_EYE_FINISH_TIME", 2);
        ShieldEyeActivity eye = open(ShieldEyeActivity.class, null);
        assertTrue(texts(eye).contains("3次"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(texts(eye), texts(eye).contains("04:5"));
    }
}
