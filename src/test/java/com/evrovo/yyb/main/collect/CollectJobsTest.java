package com.evrovo.yyb.main.collect;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Two dubbings made favourites on their pages (as OpenActivityReceiver opens them); the Mine tab's favourites list
 * them in the dubbing tab, as the server keeps them for the user. Two word-course lessons collected on their
 * guides are listed in the 互动学习 tab; one uncollected leaves it.
 */
public class CollectJobsTest extends JobTest {

    @Test
    public void twoFavouritesAreMadeAndListed() throws Exception {
        signIn(1);
        collect("d1", "Peppa at the Park");
        collect("d2", "The Lion and the Mouse");

        CollectActivity favourites = open(CollectActivity.class, MineTab.tapFunction(MineTab.host(), "我的收藏"));
        ((TabLayout) favourites.findViewById(R.id.table_layout)).getTabAt(4).select(); // 趣味配音
        assertTrue(listTexts(favourites), waitFor(() -> listTexts(favourites).contains("Peppa at the Park")
                && listTexts(favourites).contains("The Lion and the Mouse"), 20000));

        WordCourseGuideActivity hello = collectLesson("wp-10101-1", "hello|");
        collectLesson("wp-10101-2", "name|");
        String lessons = lessons();
        assertTrue(lessons, lessons.contains("|hello|"));
        atAUsersPace();
        hello.findViewById(R.id.iv_collect).performClick();
        assertTrue(waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 20000));
        lessons = lessons();
        assertFalse(lessons, lessons.contains("|hello|"));
    }

    /** A lesson of the word course wc-10101 collected on its guide, as its 收藏 is tapped. */
    private static WordCourseGuideActivity collectLesson(String periodId, String word) throws InterruptedException {
        WordCourseGuideActivity guide = open(WordCourseGuideActivity.class, WordCourseGuideActivity.newIntent(app(), "wc-10101", periodId));
        assertTrue(texts(guide), waitFor(() -> texts(guide).contains(word), 20000));
        atAUsersPace();
        ShadowToast.reset();
        guide.findViewById(R.id.iv_collect).performClick();
        assertTrue(waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 20000));
        return guide;
    }

    /** The texts of 我的收藏 opened anew on its 互动学习 tab, once it lists the lesson kept throughout ("name"). */
    private static String lessons() throws InterruptedException {
        atAUsersPace();
        CollectActivity favourites = open(CollectActivity.class, MineTab.tapFunction(MineTab.host(), "我的收藏"));
        ((TabLayout) favourites.findViewById(R.id.table_layout)).getTabAt(2).select();
        assertTrue(texts(favourites), waitFor(() -> texts(favourites).contains("|name|"), 20000));
        return "|" + texts(favourites);
    }

    /**
     * Two expand videos made favourites in their players (a third one let go again) are listed in the video tab,
     * each with its name, the day it was kept and the plays its player showed; a row plays its video.
     */
    @Test
    public void favouriteVideosAreListedWithTheirDayAndPlaysAndPlayed() throws Exception {
        signIn(1);
        ExpandPlayActivity peppa = player("et1", "Mr Dinosaur Is Lost");
        String muddyPlays = plays(peppa);
        tapCollect(peppa, "收藏成功");
        Taps.tap(peppa, "Mr Dinosaur Is Lost", R.id.ll_right_bg);
        tapCollect(peppa, "收藏成功");
        tapCollect(peppa, "已取消收藏"); // made a favourite by mistake, and let go
        ExpandPlayActivity songs = player("et2", "Baby Shark");
        String sharkPlays = plays(songs);
        tapCollect(songs, "收藏成功");

        CollectActivity favourites = open(CollectActivity.class, MineTab.tapFunction(MineTab.host(), "我的收藏")); // 视频 first
        assertTrue(listTexts(favourites), waitFor(() -> listTexts(favourites).contains("Muddy Puddles")
                && listTexts(favourites).contains("Baby Shark"), 20000));
        assertFalse(listTexts(favourites).contains("Mr Dinosaur Is Lost"));
        for (String[] video : new String[][]{{"Muddy Puddles", muddyPlays}, {"Baby Shark", sharkPlays}}) {
            View row = Taps.row(favourites, video[0]);
            assertTrue(((TextView) row.findViewById(R.id.collect_date)).getText().toString().startsWith(LocalDate.now().toString()));
            assertEquals("已播放" + ((TextView) row.findViewById(R.id.tv_number)).getText(), video[1]);
        }
        Taps.tapRow(favourites, "Muddy Puddles");
        Intent video = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Muddy Puddles", video.getStringExtra("title"));
        assertTrue(video.getStringExtra("videoPath"), video.getStringExtra("videoPath").contains("name=ev1.mp4"));
    }

    /** The player of the expand videos' theme, as VideoListActivity opens it, once it lists the video. */
    private static ExpandPlayActivity player(String themeId, String video) throws InterruptedException {
        ModelThemeItem theme = new ModelThemeItem();
        theme.setId(themeId);
        ExpandPlayActivity player = open(ExpandPlayActivity.class, ExpandPlayActivity.newIntent(app(), theme));
        assertTrue(waitFor(() -> listTexts(player).contains(video) && plays(player).startsWith("已播放"), 20000));
        return player;
    }

    private static String plays(ExpandPlayActivity player) {
        return ((TextView) player.findViewById(R.id.play_num_tv)).getText().toString();
    }

    private static void tapCollect(ExpandPlayActivity player, String answer) throws InterruptedException {
        atAUsersPace();
        ShadowToast.reset();
        player.findViewById(R.id.expand_collect).performClick();
        assertTrue(waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    private static void collect(String resourceId, String name) throws InterruptedException {
        NewInterestDubbingDetailActivity page = open(NewInterestDubbingDetailActivity.class,
                NewInterestDubbingDetailActivity.newIntent(app(), resourceId, -1, true, false, "", "", null, "", null, 0));
        assertTrue(texts(page), waitFor(() -> texts(page).contains(name), 20000));
        ShadowToast.reset();
        waitFor(() -> false, 1500); // a while on the page (the app sends the same call again only after a second)
        page.findViewById(R.id.rl_collect).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
    }
}
