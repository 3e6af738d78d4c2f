package com.evrovo.yyb.spoken;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Spoken sentences of the night, opened as its page opens it ("ky900j"): two sentences recorded and scored by
 * what was said of them, the scores kept and shown when the evening is opened again; a recording shorter than a second
 * is not scored.
 */
public class SpokenJobsTest extends JobTest {

    @Test
    public void twoSentencesAreScoredAndKeptATooShortOneIsNot() throws Exception {
        signIn(1);
        sysSet();
        JsBridgeBean page = JSON.parseObject("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"ky900j\",\"id\":\"ky1\","
                + "\"title\":\"口语夜读百句\",\"parentId\":\"ky\",\"name\":\"Night 1\"}}", JsBridgeBean.class);
        Activity from = Robolectric.setupActivity(Activity.class);
        Intent evening = BannerPageUtils.bannerToActivity(from, page);
        SpokenNightHundredActivity screen = open(SpokenNightHundredActivity.class, evening);
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Good evening, everyone.")
                && EvalEngineMgr.getInstance().isReady(), 20000));

        // Frames wait for the clock: the pulse animation of a recording would otherwise run the looper's clock, and
        // with it the engine's 3-second countdown, far ahead of the time spoken.
        ShadowChoreographer.setPaused(true);
        record(screen, 300);
        assertEquals("too short: no score", View.GONE, screen.findViewById(R.id.ll_score_bg).getVisibility());
        // the whole sentence said (3 words, 400 ms each): every word heard
        record(screen, 2000);
        assertTrue(texts(screen), waitFor(() -> screen.findViewById(R.id.ll_score_bg).getVisibility() == View.VISIBLE, 5000));
        assertEquals("95", ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(waitFor(() -> kept("ky1-0") == 95, 10000));

        Taps.tapRow(screen, "Sleep well and sweet dreams.");
        // cut short: 3 of its 5 words heard
        record(screen, 1400);
        assertTrue(waitFor(() -> kept("ky1-1") == 57, 10000));

        SpokenNightHundredActivity again = open(SpokenNightHundredActivity.class, evening);
        // the first sentence in hand with its score, the second's score on its row
        assertTrue(texts(again), waitFor(() -> "95".equals(shown(again, R.id.tv_score)) && "57".equals(shown(again, R.id.tv_sentence_score)), 20000));
    }

    /** The text of the screen's view of the id, if it is shown. */
    private static String shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    /** The score of the sentence that the server keeps for the user, as the evening's list reads it; -1 for none. */
    private static int kept(String sentenceId) {
        try (java.io.InputStream in = new java.net.URL(server.url() + "word-api/api/yyb/v1/evaluating/api/queryappevaluatingsentence?id=ky1&userId="
                + GloableParams.getCurrUserId()).openStream()) {
            for (Object item : JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("obj")) {
                JSONObject sentence = (JSONObject) item;
                if (sentence.getString("sentenceId").equals(sentenceId)) return sentence.containsKey("machineScore") ? sentence.getIntValue("machineScore") : -1;
            }
            return -1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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
        EnglishTab.live(2100); // the engine takes one start in two seconds
        screen.findViewById(R.id.iv_speech).performClick();
        assertTrue("recording", EnglishTab.liveUntil(() -> EvalEngineMgr.getInstance().isEvaluator(), 2000));
        EnglishTab.live(millis); // the user speaks
        screen.findViewById(R.id.iv_speech).performClick();
        assertTrue(EnglishTab.liveUntil(() -> !EvalEngineMgr.getInstance().isEvaluator(), 5000));
        EnglishTab.live(600);
    }
}
