package com.evrovo.yyb.spoken;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E25 spoken sentences of the night, opened as its page opens it ("ky900j"): two sentences recorded and scored; a
 * recording shorter than a second is not scored.
 */
public class SpokenJobsTest extends JobTest {

    @Test
    public void twoSentencesAreRecordedAndScoredATooShortOneIsNot() throws Exception {
        signIn(1);
        sysSet();
        JsBridgeBean page = JSON.parseObject("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"ky900j\",\"id\":\"ky1\","
                + "\"title\":\"口语夜读百句\",\"parentId\":\"ky\",\"name\":\"Night 1\"}}", JsBridgeBean.class);
        Activity from = Robolectric.setupActivity(Activity.class);
        SpokenNightHundredActivity screen = open(SpokenNightHundredActivity.class, BannerPageUtils.bannerToActivity(from, page));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Good evening, everyone.")
                && EvalEngineMgr.getInstance().isReady(), 20000));

        // Frames wait for the clock: the pulse animation of a recording would otherwise run the looper's clock, and
        // with it the engine's 3-second countdown, far ahead of the time spoken.
        ShadowChoreographer.setPaused(true);
        record(screen, 300);
        assertEquals("too short: no score", View.GONE, screen.findViewById(R.id.ll_score_bg).getVisibility());
        record(screen, 1300);
        assertTrue(texts(screen), waitFor(() -> screen.findViewById(R.id.ll_score_bg).getVisibility() == View.VISIBLE, 5000));
        String first = ((TextView) screen.findViewById(R.id.tv_score)).getText().toString();
        assertTrue(first, first.matches("\\d+"));

        Taps.tapRow(screen, "Sleep well and sweet dreams.");
        waitFor(() -> false, 1000);
        record(screen, 1300);
        assertTrue(texts(screen), waitFor(() -> texts(screen).matches(".*\\|\\d+\\|.*\\|\\d+\\|.*"), 5000));
    }

    /** The system settings, as the start loads them (their upload storage for the recordings). */
    private static void sysSet() throws InterruptedException {
        Object[] set = new Object[1];
        AppManager.getInstance().getSysSet(0, new BaseHttpViewListener<SysSetItem>() {
            @Override
            public void setSuccess(SysSetItem item, List<SysSetItem> list, int page, Object... args) {
                set[0] = item;
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                set[0] = error;
            }
        });
        assertTrue(waitFor(() -> set[0] instanceof SysSetItem, 10000));
    }

    /** Taps the record button of the sentence shown, speaks for the time, taps it again to stop. */
    private static void record(SpokenNightHundredActivity screen, long millis) throws Exception {
        Thread.sleep(2100); // the engine takes one start in two seconds
        screen.findViewById(R.id.iv_speech).performClick();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("recording", EvalEngineMgr.getInstance().isEvaluator());
        Thread.sleep(millis);
        screen.findViewById(R.id.iv_speech).performClick();
        waitFor(() -> !EvalEngineMgr.getInstance().isEvaluator(), 5000);
        waitFor(() -> false, 600);
    }
}
