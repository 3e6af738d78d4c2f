package com.evrovo.yyb.picturebook;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.StudyTaps;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.dubbing.DubbingExerciseActivity;
import com.evrovo.yyb.dubbing.DubbingReportActivity;
import com.evrovo.yyb.main.fragment.ExpandFragment;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.evrovo.yyb.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture book read page by page, recorded and practised, opened from the Expand tab's 阅读 page. */
public class PictureBookJobsTest extends JobTest {

    @Test
    public void bookIsReadPageByPageAndRecorded() throws Exception {
        signIn(1);
        ExpandTab.keepSettings();
        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("阅读"), 5000));
        tap(tab, "阅读");
        assertTrue(waitFor(() -> texts(tab).contains("小狐狸"), 10000));
        tap(tab, R.id.pb_book1_cover_iv);
        PictureBookDetailsActivity details = open(PictureBookDetailsActivity.class, started(PictureBookDetailsActivity.class));
        assertTrue(texts(details), waitFor(() -> texts(details).contains("The Little Fox|小狐狸"), 10000));
        // exercises come after reading
        tap(details, R.id.do_exercises_layout);
        assertEquals("请先完成绘本阅读, 再进行练习", ShadowToast.getTextOfLatestToast());

        tap(details, R.id.read_layout);
        PictureBookReadActivity reader = open(PictureBookReadActivity.class, started(PictureBookReadActivity.class));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("/2"), 10000));
        tap(reader, R.id.translate_btn);
        assertTrue(texts(reader), texts(reader).contains("我是一只小狐狸。"));
        ViewPager pages = reader.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        waitFor(() -> false, 300);
        assertTrue(texts(reader), texts(reader).contains("我的家在哪里？"));
        assertEquals("2", ((TextView) reader.findViewById(R.id.curr_pagenum_textview)).getText().toString());
        pages.setCurrentItem(2);
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("今日阅读：1本") && texts(reader).contains("累计阅读：1本")
                && texts(reader).contains("今日阅读词汇量：120"), 10000));

        // then recorded, page by page, from the result page's "去录制"
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(reader, R.id.record_btn);
        PictureBookRecordActivity recorder = open(PictureBookRecordActivity.class, started(PictureBookRecordActivity.class));
        assertTrue(texts(recorder), waitFor(() -> texts(recorder).contains("/2"), 10000));
        // the page's sentence is played before the user speaks (speak waits)
        // the recording ripples repeat until the recording stops: frames are drawn as the host's clock moves
        ShadowChoreographer.setPaused(true);
        speak(recorder, 700); // a word of the five
        assertTrue(waitFor(() -> "此句录音得分较低, 请重新录制".equals(ShadowToast.getTextOfLatestToast()), 5000));
        speak(recorder, 2500);
        assertTrue(texts(recorder), waitFor(() -> texts(recorder).contains("|95|"), 5000)); // the page's score
        ViewPager recordPages = recorder.findViewById(R.id.viewpager);
        // the result before the second page is recorded says what is missing, and leads there
        recordPages.setCurrentItem(2);
        assertTrue(texts(recorder), waitFor(() -> texts(recorder).contains("1个页面(第2页)还有内容未录完整"), 5000));
        tap(recorder, R.id.to_check_btn);
        assertEquals(1, recordPages.getCurrentItem());
        speak(recorder, 2500);
        assertTrue(texts(recorder), waitFor(() -> texts(recorder).contains("Where is my home?|95|"), 5000));
        recordPages.setCurrentItem(2);
        assertTrue(texts(recorder), waitFor(() -> texts(recorder).contains("95") && !texts(recorder).contains("未录完整"), 10000));
        // the turn sends the page's take up (save sends each take's address): the user reads the score meanwhile
        assertTrue(waitFor(() -> {
            recorder.calculateRecordResult();
            return !recorder.getRecordResultInfoList().isEmpty()
                    && recorder.getRecordResultInfoList().stream().allMatch(take -> take.getMp3File() != null);
        }, 5000));
        tap(recorder, R.id.save_record_btn);
        assertTrue(texts(recorder), waitFor(() -> texts(recorder).contains("今日录制：1本") && texts(recorder).contains("今日开口次数：2次"), 10000));
    }

    @Test
    public void bookExercisesAreAnsweredAfterReadingAndKept() throws Exception {
        signIn(1);
        ExpandTab.keepSettings();
        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("阅读"), 5000));
        tap(tab, "阅读");
        assertTrue(waitFor(() -> texts(tab).contains("小狐狸"), 10000));
        tap(tab, R.id.pb_book1_cover_iv);
        Intent book = started(PictureBookDetailsActivity.class);
        PictureBookDetailsActivity details = open(PictureBookDetailsActivity.class, book);
        assertTrue(texts(details), waitFor(() -> texts(details).contains("The Little Fox|小狐狸"), 10000));
        tap(details, R.id.do_exercises_layout);
        assertEquals("请先完成绘本阅读, 再进行练习", ShadowToast.getTextOfLatestToast());
        tap(details, R.id.read_layout);
        PictureBookReadActivity reader = open(PictureBookReadActivity.class, started(PictureBookReadActivity.class));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("/2"), 10000));
        ViewPager pages = reader.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        waitFor(() -> false, 300);
        pages.setCurrentItem(2);
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("累计阅读：1本"), 10000));

        // the book's two questions, the second answered wrong
        tap(details, R.id.do_exercises_layout);
        DubbingExerciseActivity quiz = open(DubbingExerciseActivity.class, started(DubbingExerciseActivity.class));
        answer(quiz, "Who is the story about?", "A little fox");
        answer(quiz, "What does the fox look for?", "His food");
        DubbingReportActivity report = open(DubbingReportActivity.class, started(DubbingReportActivity.class));
        assertEquals("50", ((TextView) report.findViewById(R.id.progress_tv)).getText().toString());
        assertTrue(texts(report), texts(report).contains("共2题"));

        // the answers kept: the book practised, its report from them
        atAUsersPace();
        PictureBookDetailsActivity again = open(PictureBookDetailsActivity.class, book);
        assertTrue(texts(again), waitFor(() -> texts(again).contains("The Little Fox|小狐狸"), 10000));
        tap(again, R.id.do_exercises_layout);
        DubbingExerciseActivity review = open(DubbingExerciseActivity.class, started(DubbingExerciseActivity.class));
        DubbingReportActivity kept = open(DubbingReportActivity.class, started(DubbingReportActivity.class));
        assertEquals("50", ((TextView) kept.findViewById(R.id.progress_tv)).getText().toString());
        assertEquals(java.util.List.of("A", "A"), ReflectionHelpers.getField(review, "userResults"));
    }

    /** The book made a favourite on its page and let go again: each tap of 收藏 says what it did. */
    @Test
    public void bookIsCollectedAndLetGoOnItsPage() throws Exception {
        signIn(1);
        ExpandTab.keepSettings();
        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("阅读"), 5000));
        tap(tab, "阅读");
        assertTrue(waitFor(() -> texts(tab).contains("小狐狸"), 10000));
        tap(tab, R.id.pb_book1_cover_iv);
        PictureBookDetailsActivity details = open(PictureBookDetailsActivity.class, started(PictureBookDetailsActivity.class));
        assertTrue(texts(details), waitFor(() -> texts(details).contains("The Little Fox|小狐狸"), 10000));
        for (String answer : new String[]{"绘本已收藏", "已取消收藏"}) {
            atAUsersPace();
            ShadowToast.reset();
            tap(details, R.id.collect_btn);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
    }

    /** Chooses the option of the question shown, checks it and goes on (the last one hands the answers in). */
    private static void answer(DubbingExerciseActivity quiz, String question, String option) throws InterruptedException {
        assertTrue(texts(quiz), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(quiz)).contains(question), 5000));
        waitFor(() -> false, 600);
        StudyTaps.choose(quiz, option);
        waitFor(() -> false, 600);
        tap(quiz, R.id.check_btn);
        assertTrue(waitFor(() -> !StudyTaps.noneShown(quiz, R.id.next_btn), 5000));
        tap(quiz, R.id.next_btn);
    }

    /**
     * The user taps record, speaks for the time (on the host's clock and the wall clock) and taps again to stop. The
     * engine takes a new start two seconds after the last one at the earliest.
     */
    private static void speak(PictureBookRecordActivity recorder, long millis) throws InterruptedException {
        waitFor(() -> false, 2000);
        tap(recorder, R.id.record_btn);
        settle();
        for (long spoken = 0; spoken < millis; spoken += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        tap(recorder, R.id.record_btn);
        settle();
    }

    /** Lets the evaluation engine's thread answer, the host's clock standing still. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent started(Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(screen.getName(), waitFor(() -> (next[0] = nextStarted()) != null, 10000));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
