package com.evrovo.book.clickread;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.book.R;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Textbook click-reading (module 8): a locked unit asks for membership; the free unit's package is downloaded and
 * two of its sentences, tapped on the page, play their part of the unit's sound with their translation.
 */
public class ClickReadJobsTest extends JobTest {

    @Test
    public void twoTappedSentencesOfTheFreeUnitPlayALockedUnitAsksForMembership() throws Exception {
        signIn(1);
        chooseBook();
        // the unit's sound lasts a second a sentence (two here)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        EnClickReadMainActivity units = open(EnClickReadMainActivity.class, EnglishTab.tap(EnglishTab.host("课本点读"), "课本点读"));
        assertTrue(texts(units), waitFor(() -> EnglishTab.find(units.getWindow().getDecorView(), "Unit 2 Colours") != null, 15000));
        // the 介绍 page beside the units: the book's introduction
        assertTrue(texts(units), waitFor(() -> texts(units).contains("三年级上册英语  人教版"), 5000));

        EnglishTab.tap(units, "Unit 2 Colours");
        assertNull("the second unit is for members", nextStarted());
        assertTrue(units.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RechargeVipDialog));

        EnglishTab.tap(units, "Unit 1 Hello!");
        // on mobile data the app asks first
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载") != null, 5000));
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载");
        Intent[] page = new Intent[1];
        assertTrue("the unit's package downloaded", waitFor(() -> (page[0] = nextStarted()) != null, 20000));
        ClickActivity read = open(ClickActivity.class, page[0]);
        assertTrue(texts(read), waitFor(() -> boxes(read).size() == 2, 15000));
        AudioPlayer player = player(read);

        play(read, player, 0, "你好！我是迈克。", 0, 1000);
        play(read, player, 1, "你好，我是萨拉。你叫什么名字？", 1000, 2000);
    }

    /** Taps the sentence's box on the page: its translation shows and its second of the unit's sound plays through. */
    private static void play(ClickActivity read, AudioPlayer player, int box, String translation, int from, int to) throws Exception {
        boxes(read).get(box).performClick();
        EnglishTab.frame();
        assertTrue(texts(read), texts(read).contains(translation));
        assertTrue(player.getPlayPath(), player.getPlayPath().endsWith("/10101/record/10101"));
        assertTrue(EnglishTab.liveUntil(() -> player.isPlaying() && player.getProgress() >= from && player.getProgress() < to, 5000));
        assertTrue(EnglishTab.liveUntil(() -> !player.isPlaying(), 5000));
        assertEquals(to, player.getProgress(), 150);
    }

    /** The sentences' boxes of the page shown (the views that take a tap over the page picture). */
    private static List<View> boxes(ClickActivity read) {
        List<View> boxes = new ArrayList<>();
        ViewGroup box = read.findViewById(R.id.clickread_item_box);
        for (int i = 0; box != null && i < box.getChildCount(); i++) boxes.add(box.getChildAt(i));
        return boxes;
    }

    private static AudioPlayer player(ClickActivity read) throws ReflectiveOperationException {
        java.lang.reflect.Field player = ClickActivity.class.getDeclaredField("mAudioPlayer");
        player.setAccessible(true);
        return (AudioPlayer) player.get(read);
    }
}
