package com.evrovo.yyb.clazz.student.aiteacher;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.stubspeech.SpeechService;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.clazz.student.aiteacher.http.AiTHttpMgr;
import com.evrovo.yyb.clazz.student.aiteacher.http.websocket.AiTWebSocketMgr;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportWordInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTokenInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWTDialogueInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.evrovo.yyb.main.aistudy.AiStudyFragment;
import com.evrovo.yyb.main.fragment.EnglishTab;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AI teacher, opened from the AI study tab: a topic's dialogue with the teacher (the stub server's dialogue
 * service, reached through the app's aiHost and llmHost settings) and its report. What the student says goes over the
 * app's websocket to the speech service's stand-in (stubs/ai-speech, the app's ivsHost), which recognises a voiced
 * recording as the words set as what the student says, and speaks the teacher's lines as sounds that the screen plays.
 */
public class AiTeacherJobsTest extends JobTest {

    @Test
    public void aStudentTalksThroughATopicAndGetsTheReport() throws Exception {
        String phone = signIn(1);
        server.setModuleSwitch(phone, "aibanxue", true);
        MMKV.initialize(app());
        FragmentActivity tab = hostTab(AiStudyFragment.newFragment());
        assertTrue(waitFor(() -> tab.findViewById(R.id.ai_teacher_layout) != null, 10000));
        tab.findViewById(R.id.ai_teacher_layout).performClick();
        Intent home = nextStarted();
        AiTeacherMainActivity main = open(AiTeacherMainActivity.class, home);
        // a user without a unit is shown the guide
        Intent[] guide = new Intent[1];
        assertTrue(waitFor(() -> (guide[0] = nextStarted()) != null, 15000));
        assertEquals(AiTeacherGuideActivity.class.getName(), guide[0].getComponent().getClassName());

        Taps.tap(main, "话题练习");
        assertTrue(texts(main), waitFor(() -> Taps.find(main.getWindow().getDecorView(), "Food") != null, 15000));
        Taps.tapRow(main, "Food");
        assertTrue(waitFor(() -> dialogWith("At the restaurant 你在餐厅点午餐。") != null, 10000));
        Taps.tap(dialogWith("At the restaurant 你在餐厅点午餐。"), "At the restaurant 你在餐厅点午餐。");
        // three free dialogues for a user who is not a member
        assertTrue(waitFor(() -> dialogWith("确定要开始学习该内容吗？") != null, 10000));
        dialogWith("确定要开始学习该内容吗？").findViewById(R.id.confirm_tv).performClick();
        Intent start = nextStarted();
        assertEquals(AiTDialogueActivity.class.getName(), start.getComponent().getClassName());

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AiTDialogueActivity dialogue = open(AiTDialogueActivity.class, start);
        assertTrue(texts(dialogue), waitFor(() -> texts(dialogue).contains("1. Order a drink.") && AiTWebSocketMgr.getInstance().getWebSocket() != null, 15000));
        List<String> played = new CopyOnWriteArrayList<>();
        AudioPlayerMgr.getInstance().addOnPlayerListener(new OnAudioPlayerListener() {
            @Override
            public void onStart(AudioInfo info) {
                played.add(info.getId() + " " + info.getUrl());
            }
        });
        Taps.tap(dialogue, R.id.start_study_tv);
        String first = "Welcome! I am a waiter. What would you like to drink?";
        assertTrue(texts(dialogue), waitFor(() -> texts(dialogue).contains(first), 10000));
        // the teacher's line, spoken by the speech service: its sound on the stub server plays on the line's row
        assertTrue(played.toString(), waitFor(() -> played.stream().anyMatch(sound -> sound.startsWith("dialogue_ait_")
                && sound.endsWith(" " + server.url() + "english/sound?text=" + URLEncoder.encode(first, StandardCharsets.UTF_8))), 10000));

        // the microphone, read at the device's rate: the student's voice (a 200 Hz tone) while they speak, else a quiet room
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int at = offset; at + 1 < offset + size; at += 2, sample++) {
                    short value = speaking ? (short) (8000 * Math.sin(2 * Math.PI * 200 * sample / 16000)) : 0;
                    data[at] = (byte) value;
                    data[at + 1] = (byte) (value >> 8);
                }
                try {
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        SpeechService.setWords("I'd like some apple juice");
        // a recording of the quiet room: nothing recognised, the app sends nothing
        say(dialogue, false);
        say(dialogue, true);
        assertTrue(texts(dialogue), waitFor(() -> texts(dialogue).contains("OK, juice. What would you like to eat?"), 10000));
        Taps.tap(dialogue, R.id.view_prompts_tv);
        assertTrue(texts(dialogue), waitFor(() -> texts(dialogue).contains("I'd like some noodles, please."), 10000));
        SpeechService.setWords("Pizza please");
        say(dialogue, true);
        assertTrue(texts(dialogue), waitFor(() -> texts(dialogue).contains(
                "Sorry, I don't understand \"Pizza please\". We have rice, noodles, bread, hamburger. What would you like to eat?"), 10000));

        Taps.tap(dialogue, R.id.complete_learning_tv);
        Intent next = nextStarted();
        assertEquals(AiTDialogueReportActivity.class.getName(), next.getComponent().getClassName());
        AiTDialogueReportActivity report = open(AiTDialogueReportActivity.class, next);
        // one of the two tasks done: 50; two messages spoken (the silent recording never sent), one hint
        assertTrue(texts(report), waitFor(() -> texts(report).contains("|50|"), 10000));
        assertEquals("2", ((TextView) report.findViewById(R.id.mouth_num_tv)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.view_prompts_num_tv)).getText().toString());
        // each message with its grammar, from its recording
        assertTrue(texts(report), texts(report).contains("What would you like to drink?|I'd like some apple juice|纠正：I'd like some apple juice.|"));
        assertTrue(texts(report), texts(report).contains("|纠正：Pizza please.|分析：A sentence starts with a capital letter and ends with a full stop.|"));
        // the saved result reaches the topic's stars on the home
        assertTrue(texts(main), waitFor(() -> texts(main).contains("|1/1|Food|0/1|Animals|"), 10000));
    }

    @Test
    public void aUserWhoHadTheFreeDialoguesIsAskedToUnlockAndGetsNoOther() throws Exception {
        signIn(1);
        AiTeacherPresenter presenter = new AiTeacherPresenter(null);
        AtomicReference<Object> answer = new AtomicReference<>();
        presenter.loadAiTeacherToken(into(answer));
        assertTrue(waitFor(() -> answer.get() instanceof AiTTokenInfo, 10000));
        AiTHttpMgr.getInstance().setToken(((AiTTokenInfo) answer.get()).getToken());
        for (int dialogue = 1; dialogue <= 4; dialogue++) {
            answer.set(null);
            atAUsersPace();
            presenter.startDialogueByHTLX("ait-21", into(answer));
            assertTrue(waitFor(() -> answer.get() != null, 10000));
            assertEquals(dialogue <= 3, answer.get() instanceof AiTWTDialogueInfo);
        }
        assertEquals("体验次数已用完，请开通正式版", ((HttpErrorItem) answer.get()).getMsg());

        // the home counts none left: the app asks the user to unlock instead of starting a dialogue
        AiTeacherMainActivity main = open(AiTeacherMainActivity.class, AiTeacherMainActivity.newIntent(app()));
        Taps.tap(main, "话题练习");
        assertTrue(waitFor(() -> Taps.find(main.getWindow().getDecorView(), "Animals") != null && main.getPersonalInfo() != null, 15000));
        Taps.tapRow(main, "Animals");
        assertTrue(waitFor(() -> dialogWith("At the zoo 你和老师在动物园。") != null, 10000));
        Taps.tap(dialogWith("At the zoo 你和老师在动物园。"), "At the zoo 你和老师在动物园。");
        assertTrue(waitFor(() -> dialogWith("需要解锁正式版才能\r\n继续学习哦") != null, 10000));
    }

    /** The report colours each scored word whole: a well said one green, a badly said one red. */
    @Test
    public void theReportColoursEachScoredWordWhole() {
        List<AiTStudyReportWordInfo> words = new ArrayList<>();
        for (String word : new String[]{"Pizza", "please"}) {
            AiTStudyReportWordInfo info = new AiTStudyReportWordInfo();
            info.setWord(word);
            info.setPronAccuracy(word.equals("Pizza") ? 80 : 30);
            words.add(info);
        }
        assertEquals("<font color='#0DB86E'>Pizza</font> <font color='#FF2F2F'>please</font>.",
                AiTeacherPresenter.createColorText("Pizza please.", words));
    }

    private static <T> BaseHttpViewListener<T> into(AtomicReference<Object> answer) {
        return new BaseHttpViewListener<T>() {
            @Override
            public void setSuccess(T item, List<T> list, int page, Object... args) {
                answer.set(item);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                answer.set(error);
            }
        };
    }

    /** The window of the shown dialog that shows the text, or null. */
    private static View dialogWith(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Taps.find(dialog.getWindow().getDecorView(), text) != null) return dialog.getWindow().getDecorView();
        }
        return null;
    }

    /** Whether the student speaks into the microphone. */
    private static volatile boolean speaking;

    /**
     * The student records (speaking, or silent) and sends it (the record dialog's own wait: it sends after two
     * seconds); the speech service's recognition of it comes back over the socket.
     */
    private static void say(AiTDialogueActivity dialogue, boolean voice) throws Exception {
        speaking = voice;
        Taps.tap(dialogue, R.id.record_layout);
        assertTrue(waitFor(() -> dialogWith(R.id.send_layout) != null, 5000));
        EnglishTab.live(3500);
        dialogWith(R.id.send_layout).findViewById(R.id.send_layout).performClick();
        EnglishTab.frame();
    }

    private static View dialogWith(int id) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog.getWindow().getDecorView();
        }
        return null;
    }
}
