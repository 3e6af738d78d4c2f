/*
 * Opens the monthly report's mine games from the same JSON bridge message the report page sends,
 * and plays one word-mine round. `bannerToActivity` turns the message into the intent for the
 * games screen. That screen's word mine starts the mine list, which starts the questions, which
 * start the report. The helpers find a word's row by climbing from its text to the ancestor
 * holding the wanted view. The mine is opened a second time with its first intent to check that
 * the cleared word was kept.
 */
package com.evrovo.yyb.clazz.student.minegames;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Mine games of a monthly report, opened as the report's page opens them (openMineMainPage): the word mine's two
 * words answered, one wrong; the report shows the round, and the mine keeps the cleared word.
 */
public class MineGamesJobsTest extends JobTest {

    @Test
    public void aWordMineRoundClearsTheRightWordAndKeepsTheWrongOne() throws Exception {
        signIn(1);
        // Fields are kept as the report page sends them; "10101" matches the unit used by the
        // paper tests.
        JsBridgeBean page = JSON.parseObject("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:openMineMainPage\","
                + "\"id\":\"10101\",\"type\":2,\"hkType\":\"0\"}}", JsBridgeBean.class);
        // A bare activity only serves as the context that builds the intent.
        MineGamesMainActivity games = open(MineGamesMainActivity.class,
                BannerPageUtils.bannerToActivity(Robolectric.setupActivity(Activity.class), page));
        View wordMine = games.findViewById(R.id.svga_word_mine);
        // The word-mine view has no click listener until the games screen has finished loading.
        assertTrue(waitFor(wordMine::hasOnClickListeners, 15000));
        wordMine.performClick();
        Intent mineIntent = nextStarted();
        WordMineMainActivity mine = open(WordMineMainActivity.class, mineIntent);
        // Two words are waiting to be cleared at the start.
        assertTrue(texts(mine), waitFor(() -> texts(mine).contains("开始排雷（待排2个）"), 15000));

        mine.findViewById(R.id.tv_start).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 15000));
        WordMineQuestionActivity questions = open(WordMineQuestionActivity.class, next[0]);
        answer(questions, "你好");
        answer(questions, "红色");
        Intent[] report = new Intent[1];
        assertTrue(texts(questions), waitFor(() -> (report[0] = nextStarted()) != null, 15000));
        WordMineReportActivity result = open(WordMineReportActivity.class, report[0]);
        // One right out of two gives the 50% success rate.
        assertTrue(texts(result), texts(result).contains("本次单词排雷(掌握)1个，排雷成功率为50%"));
        // The ring's value is read from its private `mProgress` field, since it shows no text.
        assertEquals("the ring shows the word's rate of right answers", 100, ring(result, "hello"));

        atAUsersPace(); // the screen asks again for what it showed before
        // Reusing the first intent reopens the same mine, so the counts must come fresh from the
        // server.
        WordMineMainActivity again = open(WordMineMainActivity.class, mineIntent);
        assertTrue(texts(again), waitFor(() -> Taps.scrollTo(again, "hello") != null, 15000));
        assertTrue(texts(again), texts(again).contains("开始排雷（待排1个）"));
        assertEquals("已排雷", status(again, "hello"));
        assertEquals("待排雷", status(again, "name"));
    }

    /** Picks the option on the question shown, checks it and goes on (the last one submits). */
    private static void answer(WordMineQuestionActivity screen, String option) throws InterruptedException {
        // The page is taken before answering, because it must hold the question the option belongs
        // to.
        Fragment shown = page(screen);
        assertTrue(texts(screen), waitFor(() -> Taps.find(shown.getView(), option) != null, 10000));
        Taps.tapOption(shown.getView(), option);
        waitFor(() -> false, 600);
        View check = Taps.own(screen, R.id.check_btn, R.id.view_pager);
        // Check is tapped only when it is shown, so a question without it goes straight to next.
        if (check.getVisibility() == View.VISIBLE) check.performClick();
        waitFor(() -> false, 600);
        Taps.own(screen, R.id.next_btn, R.id.view_pager).performClick();
        waitFor(() -> false, 600);
    }

    /** The mine state that the word's row shows. */
    private static String status(Activity mine, String word) {
        // `scrollTo` returns the word's view. Climbing parents stops at the first one that
        // contains a status view, which is that word's row.
        View row = Taps.scrollTo(mine, word);
        while (row.findViewById(R.id.tv_mine_status) == null) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.tv_mine_status)).getText().toString();
    }

    /** The progress that the ring of the word's row on the report shows. */
    private static int ring(Activity report, String word) {
        View row = Taps.scrollTo(report, word);
        while (row.findViewById(R.id.circleprogressview) == null) row = (View) row.getParent();
        // The progress is a private field read by reflection.
        return ReflectionHelpers.<Integer>getField(row.findViewById(R.id.circleprogressview), "mProgress");
    }

    private static Fragment page(FragmentActivity screen) {
        // The shown page is the first fragment with a visible user hint; `get()` throws if none is
        // visible.
        return screen.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
    }
}
