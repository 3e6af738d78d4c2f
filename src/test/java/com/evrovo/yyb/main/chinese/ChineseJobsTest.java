package com.evrovo.yyb.main.chinese;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.recitation.RecitReadMainActivity;
import com.evrovo.book.recitation.RecitationReadActivity;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.dialog.BottomSyncReadTimeDialog;
import com.evrovo.yyb.main.chinese.dialog.BottomTimePageDialog;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chinese modules of the Expand tab's 语文 page, opened as the page opens them. */
public class ChineseJobsTest extends JobTest {

    /** Classic recitation: the volume's series, a chapter of it opens and one of its lines is recited and kept. */
    @Test
    public void aRecitationChapterOpensAndALineIsRecorded() throws Exception {
        signIn(1);
        ExpandTab.keepSettings();
        RecitationReadListActivity series = open(RecitationReadListActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.jdsd_iv));
        assertTrue(texts(series), waitFor(() -> listTexts(series).contains("唐诗三百首"), 20000));
        assertFalse(listTexts(series).contains("一年级下册诵读")); // the other volume
        ModuleListActivity chapters = open(ModuleListActivity.class, ExpandTab.tapTile(series.getWindow().getDecorView(), "一年级上册诵读"));
        RecitReadMainActivity chapter = open(RecitReadMainActivity.class, ExpandTab.tapTile(chapters.getWindow().getDecorView(), "咏鹅"));
        assertTrue(texts(chapter), waitFor(() -> texts(chapter).contains("白毛浮绿水，红掌拨清波。"), 20000));
        chapter.findViewById(R.id.iv_read).performClick();
        RecitationReadActivity lines = open(RecitationReadActivity.class, nextStarted());
        assertTrue(texts(lines), waitFor(() -> texts(lines).contains("白毛浮绿水，红掌拨清波。"), 20000));
        View line = ExpandTab.tile(lines.getWindow().getDecorView(), "白毛浮绿水，红掌拨清波。");
        ArrayList<View> go = new ArrayList<>();
        line.findViewsWithText(go, "去朗读", View.FIND_VIEWS_WITH_TEXT);
        go.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment recite = (DialogFragment) lines.getSupportFragmentManager().getFragments().get(0);
        View record = recite.getDialog().findViewById(R.id.speech_cb_evaluation);
        waitFor(() -> false, 1000); // the line is played first
        record.performClick(); // records
        waitFor(() -> false, 2000);
        record.performClick(); // stops: scored, uploaded and kept; the chapter's lines show the result
        assertTrue(waitFor(() -> holds(lines, "白毛浮绿水，红掌拨清波。", "再来一次"), 20000));
        assertTrue(holds(lines, "鹅，鹅，鹅，曲项向天歌。", "去朗读"));
    }

    /** Whether the row of the list that shows this line also shows the text. */
    private static boolean holds(Activity screen, String line, String text) {
        View row = ExpandTab.tile(screen.getWindow().getDecorView(), line);
        ArrayList<View> found = new ArrayList<>();
        if (row != null) row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * From step reading a plan is made (interest mode, three days, no chapter count refused, then two a day);
     * step reading shows it and the reading check-in counts the user among those who keep a plan. From the check-in's
     * 开始阅读 a book is chosen (an article tapped before joining is refused), joined and its first chapter read;
     * step reading's 开始阅读 opens the next, and the check-in counts the two chapters read today.
     */
    @Test
    public void aReadingPlanIsMadeAndShownOnTheCheckIn() throws Exception {
        signIn(1);
        StepReadMainActivity home = open(StepReadMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.jtyd_iv));
        assertTrue(waitFor(() -> home.findViewById(R.id.ll_no_plan).isShown(), 20000));
        home.findViewById(R.id.ll_add_plan).performClick();
        MakeReadPlanActivity modes = open(MakeReadPlanActivity.class, nextStarted());
        modes.findViewById(R.id.btn_read_model).performClick();
        MakeReadPlanSubmitActivity submit = open(MakeReadPlanSubmitActivity.class, nextStarted());

        submit.findViewById(R.id.ll_set_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog days = ((DialogFragment) submit.getSupportFragmentManager().getFragments().get(0)).getDialog();
        for (String day : new String[]{"周一", "周三", "周五"}) ExpandTab.tile(days.getWindow().getDecorView(), day).findViewById(R.id.checkbox).performClick();
        days.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit.findViewById(R.id.btn_submit_model).performClick();
        assertEquals("请设定阅读章数！", ShadowToast.getTextOfLatestToast());
        RadioGroup counts = submit.findViewById(R.id.rg_count);
        ((RadioButton) counts.getChildAt(1)).setChecked(true);
        submit.findViewById(R.id.btn_submit_model).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));

        StepReadMainActivity again = open(StepReadMainActivity.class, new Intent());
        assertTrue(texts(again), waitFor(() -> texts(again).contains("兴趣模式|每周3天|"), 20000));
        assertTrue(texts(again), texts(again).contains("周一 周三 周五 |") && "2".contentEquals(((TextView) again.findViewById(R.id.tv_go_count)).getText()));
        again.findViewById(R.id.iv_sign).performClick();
        ReadSignActivity checkIn = open(ReadSignActivity.class, nextStarted());
        TextView together = checkIn.findViewById(R.id.tv_sign_total_count);
        assertTrue(waitFor(() -> together.getText().toString().matches("有[1-9]\\d*人与你一起在坚持，加油"), 20000));

        checkIn.findViewById(R.id.btn_start_read).performClick();
        MyReadListActivity mine = open(MyReadListActivity.class, nextStarted());
        View synced = mine.getSupportFragmentManager().getFragments().get(0).requireView(); // 同步阅读
        assertTrue(texts(mine), waitFor(synced.findViewById(R.id.ll_no_data)::isShown, 20000));
        synced.findViewById(R.id.btn_select_book).performClick();
        SyncReadListActivity reads = open(SyncReadListActivity.class, nextStarted());
        SyncReadBookListActivity book = open(SyncReadBookListActivity.class, ExpandTab.tapTile(reads.getWindow().getDecorView(), "稻草人"));
        TextView join = book.findViewById(R.id.btn_add_plan);
        assertTrue(waitFor(() -> "加入阅读计划".contentEquals(join.getText()) && ExpandTab.tile(book.getWindow().getDecorView(), "稻草人 第1篇") != null, 20000));
        ExpandTab.tile(book.getWindow().getDecorView(), "稻草人 第1篇").performClick();
        assertEquals("请加入阅读计划！", ShadowToast.getTextOfLatestToast());
        join.performClick();
        Intent[] first = new Intent[1];
        assertTrue(waitFor(() -> (first[0] = nextStarted()) != null, 20000));
        read(open(SyncReadDetailsActivity.class, first[0]), "《稻草人》第1篇");

        StepReadMainActivity reading = open(StepReadMainActivity.class, new Intent());
        assertTrue(texts(reading), waitFor(() -> texts(reading).contains("已完成  1 /10"), 20000));
        atAUsersPace();
        reading.findViewById(R.id.btn_start_read).performClick();
        Intent[] second = new Intent[1];
        assertTrue(waitFor(() -> (second[0] = nextStarted()) != null, 20000));
        read(open(SyncReadDetailsActivity.class, second[0]), "《稻草人》第2篇");

        reading.findViewById(R.id.iv_sign).performClick();
        ReadSignActivity counted = open(ReadSignActivity.class, nextStarted());
        assertTrue(texts(counted), waitFor(() -> texts(counted).contains("稻草人 第2篇"), 20000));
        assertTrue(texts(counted), texts(counted).contains("稻草人 第1篇"));
        assertEquals("2篇", ((TextView) counted.findViewById(R.id.tv_day_read)).getText().toString());
        assertEquals("2篇", ((TextView) counted.findViewById(R.id.tv_total_read)).getText().toString());
        assertEquals("1", ((TextView) counted.findViewById(R.id.tv_day_count)).getText().toString());
    }

    /**
     * With a plan made and no book chosen, step reading shows the plan and its 开始选书; a book joined from there,
     * the screen that the user comes back to shows the book being read, and its 开始选书 panel is gone.
     */
    @Test
    public void stepReadingShowsTheBookBeingReadInPlaceOfTheChoiceOnceOneIsJoined() throws Exception {
        signIn(1);
        StepReadMainActivity first = open(StepReadMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.jtyd_iv));
        assertTrue(waitFor(() -> first.findViewById(R.id.ll_no_plan).isShown(), 20000));
        first.findViewById(R.id.ll_add_plan).performClick();
        MakeReadPlanActivity modes = open(MakeReadPlanActivity.class, nextStarted());
        modes.findViewById(R.id.btn_read_model).performClick();
        MakeReadPlanSubmitActivity submit = open(MakeReadPlanSubmitActivity.class, nextStarted());
        submit.findViewById(R.id.ll_set_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog days = ((DialogFragment) submit.getSupportFragmentManager().getFragments().get(0)).getDialog();
        for (String day : new String[]{"周一", "周三", "周五"}) ExpandTab.tile(days.getWindow().getDecorView(), day).findViewById(R.id.checkbox).performClick();
        days.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) ((RadioGroup) submit.findViewById(R.id.rg_count)).getChildAt(1)).setChecked(true);
        submit.findViewById(R.id.btn_submit_model).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));

        ActivityController<StepReadMainActivity> screen = Robolectric.buildActivity(StepReadMainActivity.class, new Intent(app(), StepReadMainActivity.class));
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        StepReadMainActivity home = screen.get();
        assertTrue(texts(home), waitFor(() -> home.findViewById(R.id.ll_go_select).isShown(), 20000));
        home.findViewById(R.id.btn_start_select).performClick();
        SyncReadListActivity reads = open(SyncReadListActivity.class, nextStarted());
        screen.pause().stop();
        join(reads, "稻草人");
        atAUsersPace();
        screen.restart().resume();
        assertTrue(texts(home), waitFor(() -> home.findViewById(R.id.ll_at_read).isShown() && texts(home).contains("已完成  1 /10"), 20000));
        assertFalse(texts(home), home.findViewById(R.id.ll_go_select).isShown());
    }

    /**
     * Two synced books joined from step reading, the first read through (both its chapters), one chapter of the
     * second. From 我的阅读 the first book's 重新学习 (after its 取消) clears its readings (its first chapter, which
     * opens again, is all it has read); the second, removed from 我的阅读 by a long press, leaves the list.
     */
    @Test
    public void aBookIsReadAgainAndAnotherRemovedFromMyReading() throws Exception {
        signIn(1);
        StepReadMainActivity home = open(StepReadMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.jtyd_iv));
        home.findViewById(R.id.ll_sync_read).performClick();
        SyncReadListActivity reads = open(SyncReadListActivity.class, nextStarted());
        SyncReadBookListActivity piggy = join(reads, "小猪唏哩呼噜");
        atAUsersPace();
        read(open(SyncReadDetailsActivity.class, ExpandTab.tapTile(piggy.getWindow().getDecorView(), "小猪唏哩呼噜 第2篇")), "《小猪唏哩呼噜》第2篇");
        atAUsersPace();
        join(reads, "稻草人");

        home.findViewById(R.id.ll_my_read).performClick();
        MyReadListActivity mine = open(MyReadListActivity.class, nextStarted());
        assertTrue(texts(mine), waitFor(() -> holds(mine, "小猪唏哩呼噜", "已完成2/2") && holds(mine, "稻草人", "已完成1/10"), 20000));
        SyncReadBookListActivity again = open(SyncReadBookListActivity.class, ExpandTab.tapTile(mine.getWindow().getDecorView(), "小猪唏哩呼噜"));
        TextView relearn = again.findViewById(R.id.btn_add_plan);
        assertTrue(waitFor(() -> "重新学习".contentEquals(relearn.getText()), 20000));
        relearn.performClick();
        confirm(again).findViewById(R.id.confirm_left_btn).performClick(); // 取消: nothing reset
        relearn.performClick();
        View reset = confirm(again).findViewById(R.id.confirm_right_btn);
        atAUsersPace(); // the chapter that opens after the reset is kept anew
        reset.performClick(); // 重置并学习
        Intent[] first = new Intent[1];
        assertTrue(waitFor(() -> (first[0] = nextStarted()) != null, 20000));
        read(open(SyncReadDetailsActivity.class, first[0]), "《小猪唏哩呼噜》第1篇");

        atAUsersPace();
        home.findViewById(R.id.ll_my_read).performClick();
        MyReadListActivity back = open(MyReadListActivity.class, nextStarted());
        assertTrue(texts(back), waitFor(() -> holds(back, "小猪唏哩呼噜", "已完成1/2") && holds(back, "稻草人", "已完成1/10"), 20000));
        ExpandTab.tile(back.getWindow().getDecorView(), "稻草人").performLongClick();
        confirm(back).findViewById(R.id.confirm_right_btn).performClick();
        assertTrue(texts(back), waitFor(() -> ExpandTab.tile(back.getWindow().getDecorView(), "稻草人") == null, 20000));
        assertTrue(texts(back), holds(back, "小猪唏哩呼噜", "已完成1/2"));
    }

    /**
     * A theme reading's 导读 with no article read aloud (动物朋友): the player says 数据不存在！ and opens nothing else,
     * the app is not started again from its launcher.
     */
    @Test
    public void aThemeReadingWithoutSoundsHasNothingToPlay() throws Exception {
        signIn(1);
        ThemeReadGuideActivity book = themeReading("动物朋友");
        book.findViewById(R.id.ll_guide_read).performClick();
        Intent[] player = new Intent[1];
        assertTrue(waitFor(() -> (player[0] = nextStarted()) != null, 20000));
        SyncReadPlayActivity play = open(SyncReadPlayActivity.class, player[0]);
        ArrayList<View> said = new ArrayList<>();
        shown(play, com.evrovo.framework.dialog.AlertDialog.class).getDialog().getWindow().getDecorView()
                .findViewsWithText(said, "数据不存在！", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(said.isEmpty());
        assertNull(nextStarted());
    }

    /** A theme reading's article (its 导读 from the book's 闯关 list) left as soon as it shows, before its sound starts. */
    @Test
    public void aThemeArticleLeftAsSoonAsItShowsClosesQuietly() throws Exception {
        signIn(1);
        ThemeReadGuideActivity book = themeReading("四季的故事");
        book.findViewById(R.id.ll_high_read).performClick();
        ThemeReadPointListActivity tasks = open(ThemeReadPointListActivity.class, nextStarted());
        assertTrue(waitFor(() -> ExpandTab.tile(tasks.getWindow().getDecorView(), "四季的故事 第1篇") != null, 20000));
        ExpandTab.tile(tasks.getWindow().getDecorView(), "四季的故事 第1篇").findViewById(R.id.tv_guide_read).performClick();
        ActivityController<ThemeReadGuideDetailsActivity> screen = Robolectric.buildActivity(ThemeReadGuideDetailsActivity.class, nextStarted());
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        TextView content = screen.get().findViewById(R.id.tv_content);
        Allowance allowance = new Allowance(20000);
        while (content.getText().length() == 0 && !allowance.over()) { // the article shows: its sound starts 200 ms later
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(content.getText().toString().contains("《四季的故事》第1篇"));
        screen.pause().stop().destroy(); // back at once
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * The player of a theme reading's 导读 set to close in 15 minutes, the app sent to the background (the screen on)
     * before then: the page closes when the user comes back.
     */
    @Test
    public void aTimedCloseThatEndsInTheBackgroundClosesThePageOnReturn() throws Exception {
        signIn(1);
        ThemeReadGuideActivity book = themeReading("四季的故事");
        book.findViewById(R.id.ll_guide_read).performClick();
        Intent[] player = new Intent[1];
        assertTrue(waitFor(() -> (player[0] = nextStarted()) != null, 20000));
        ActivityController<SyncReadPlayActivity> screen = Robolectric.buildActivity(SyncReadPlayActivity.class, player[0]);
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        SyncReadPlayActivity play = screen.get();
        play.findViewById(R.id.iv_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(play, BottomSyncReadTimeDialog.class).getDialog().findViewById(R.id.tv_time1).performClick(); // 15 minutes
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(play, BottomTimePageDialog.class));
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(16));
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(play, BottomTimePageDialog.class));
    }

    /** The dialog of this kind that the screen holds, or null. */
    private static DialogFragment shown(androidx.fragment.app.FragmentActivity screen, Class<? extends DialogFragment> kind) {
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().orElse(null);
    }

    /** Step reading's theme reading of this name, opened from its grid and shown. */
    private static ThemeReadGuideActivity themeReading(String name) throws InterruptedException {
        StepReadMainActivity home = open(StepReadMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.jtyd_iv));
        ThemeReadGuideActivity book = open(ThemeReadGuideActivity.class, ExpandTab.tapTile(home.getWindow().getDecorView(), name));
        assertTrue(texts(book), waitFor(() -> texts(book).contains(name), 20000));
        return book;
    }

    /** Opens the synced book of the list, joins it and reads its first chapter, which opens; the book's screen. */
    private static SyncReadBookListActivity join(SyncReadListActivity reads, String name) throws InterruptedException {
        SyncReadBookListActivity book = open(SyncReadBookListActivity.class, ExpandTab.tapTile(reads.getWindow().getDecorView(), name));
        TextView join = book.findViewById(R.id.btn_add_plan);
        assertTrue(waitFor(() -> "加入阅读计划".contentEquals(join.getText()), 20000));
        join.performClick();
        Intent[] first = new Intent[1];
        assertTrue(waitFor(() -> (first[0] = nextStarted()) != null, 20000));
        read(open(SyncReadDetailsActivity.class, first[0]), "《" + name + "》第1篇");
        return book;
    }

    /** The view of the confirm dialog that the screen shows. */
    private static View confirm(androidx.fragment.app.FragmentActivity screen) throws InterruptedException {
        View[] shown = new View[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.evrovo.framework.dialog.ConfirmDialog && f.isAdded() && f.getView() != null) shown[0] = f.getView();
            }
            return shown[0] != null;
        }, 10000));
        return shown[0];
    }

    /** Reads the article that the screen opened on: its text shown and the reading kept (the screen's result). */
    private static void read(SyncReadDetailsActivity article, String text) throws InterruptedException {
        assertTrue(texts(article), waitFor(() -> listTexts(article).contains(text)
                && shadowOf(article).getResultCode() == SyncReadDetailsActivity.ADD_RECORD_SUCCESS, 20000));
        article.finish();
    }
}
