package com.evrovo.yyb.clazz.student.dubbing;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.HostMedia;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingAudioInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.main.fragment.ExpandVideoFragment;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.Taps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fun dubbing from the Expand tab's 视听 page: a video's two sentences dubbed, previewed and submitted. */
public class FunDubbingJobsTest extends JobTest {

    @Test
    public void videoIsDubbedSentenceBySentenceAndSubmitted() throws Exception {
        String phone = signIn(1);
        ExpandTab.keepSettings();
        HostMedia.soundEncoder();
        // the downloader's provider, which a device creates as the app starts
        DubbingMainActivity main = open(DubbingMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandVideoFragment.class), R.id.qwpy_iv));
        assertTrue(texts(main), waitFor(() -> texts(main).contains("Peppa at the Park"), 10000));
        // all single dubbings
        tap(main, R.id.single_dubbing_more_textview);
        DubbingVideoActivity videos = open(DubbingVideoActivity.class, nextStarted());
        assertTrue(texts(videos), waitFor(() -> texts(videos).contains("Peppa at the Park") && texts(videos).contains("The Lion and the Mouse"), 10000));
        tapRow(videos, "Peppa at the Park");
        DubbingDetailActivity detail = open(DubbingDetailActivity.class, nextStarted());
        assertTrue(texts(detail), waitFor(() -> texts(detail).contains("人完成配音"), 10000));
        int dubbers = dubbers(texts(detail));
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(detail, R.id.dubbing_btn);
        DubbingAudioActivity audio = open(DubbingAudioActivity.class, nextStarted());
        assertTrue(texts(audio), waitFor(() -> texts(audio).contains("Hello George") && texts(audio).contains("Let us play in the park"), 10000));
        // the video's pack is downloaded before the user dubs
        assertTrue(waitFor(() -> ReflectionHelpers.getField(audio, "mDubbingController") != null, 15000));
        tap(audio, R.id.submit_btn); // every sentence first
        assertEquals("您需要完成所有句子才能预览哟", ShadowToast.getTextOfLatestToast());
        ShadowChoreographer.setPaused(true); // the recording's ripples repeat: frames are drawn as the host's clock moves
        speak(audio, "Hello George", 300); // too short for a word
        assertEquals("此句录音得分较低, 请重新录制", ShadowToast.getTextOfLatestToast());
        speak(audio, "Hello George", 1500);
        tapRow(audio, "Let us play in the park");
        speak(audio, "Let us play in the park", 2500);
        tap(audio, R.id.submit_btn);
        Intent[] next = new Intent[1];
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        DubbingPreviewActivity preview = open(DubbingPreviewActivity.class, next[0]);
        tap(preview, R.id.submit_btn);
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        assertEquals("提交配音成功", ShadowToast.getTextOfLatestToast());
        DubbingReportActivity report = open(DubbingReportActivity.class, next[0]);
        assertEquals("the report opened as it is (the app not restarted over it)", null, nextStarted());
        // the mean of the sentences' scores, their completeness and accuracy, and the two sentences said
        assertTrue(texts(report), texts(report).contains("|95|0|100|95|") && texts(report).contains("2句"));
        // the server kept the work: the video's page counts one more dubber and ranks the user's work
        String name = "用户" + phone.substring(phone.length() - 4);
        assertTrue(texts(detail), waitFor(() -> dubbers(texts(detail)) == dubbers + 1 && texts(detail).contains(name), 10000));
    }

    /** The report's excellent sentences are the three best scores of 80 or more, a 100 among them, not 85. */
    @Test
    public void reportShowsTheThreeBestSentences() throws Exception {
        signIn(1);
        ArrayList<DubbingVideoItem> sentences = new ArrayList<>();
        for (int score : new int[]{85, 100, 90, 95}) {
            DubbingVideoItem sentence = new DubbingVideoItem().setAudioInfo(new DubbingAudioInfo().setEnglish("Sentence " + score));
            sentence.setScore(score);
            sentences.add(sentence);
        }
        DubbingReportActivity report = open(DubbingReportActivity.class, DubbingReportActivity.newIntent(app(), 0, "all", "", "", "", "", null, sentences, 0));
        assertTrue(texts(report), texts(report).contains("Sentence 100|Sentence 95|Sentence 90|") && !texts(report).contains("Sentence 85"));
    }

    /** The number of the video's dubbers that its page shows. */
    public static int dubbers(String texts) {
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("共有?(\\d+)人完成配音").matcher(texts);
        return number.find() ? Integer.parseInt(number.group(1)) : -1;
    }

    /**
     * The user taps the sentence's record button, speaks for the time (on the host's clock and the wall clock) and taps
     * it again to stop.
     */
    private static void speak(DubbingAudioActivity audio, String sentence, long millis) throws InterruptedException {
        waitFor(() -> false, 2000);
        tap(audio, sentence, R.id.record_btn);
        settle();
        for (long spoken = 0; spoken < millis; spoken += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        tap(audio, sentence, R.id.record_btn);
        settle();
    }

    /** Lets the evaluation engine's thread answer, the host's clock standing still. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
