package com.evrovo.book.easywords;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.book.newspeech.NewSpeechRankingActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Easy words v1: the English tab's tile, the first checkpoint's word cards (one collected), its two questions (one wrong), the report, the ranking. */
public class EasyWordsJobsTest extends JobTest {

    @Test
    public void aCheckpointsWordsAreStudiedAnsweredAndCounted() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("轻松背单词");
        EasyWordsWelcomeActivity welcome = open(EasyWordsWelcomeActivity.class, EnglishTab.tap(home, "轻松背单词"));
        assertTrue(texts(welcome), waitFor(() -> texts(welcome).contains("|/3|") && texts(welcome).contains("您已学习0个单词"), 20000));
        welcome.findViewById(R.id.study_btn).performClick();
        EasyWordsMainActivity map = open(EasyWordsMainActivity.class, nextStarted());
        assertTrue(waitFor(() -> StudyTaps.findInLists(StudyTaps.root(map), "1") != null, 20000));
        StudyTaps.tapInList(map, "1");

        // the checkpoint's word cards: the word, its phonetic and meaning
        WordListActivity cards = open(WordListActivity.class, nextStarted());
        assertTrue(texts(cards), waitFor(() -> texts(cards).contains("hello|") && texts(cards).contains("[həˈləʊ]"), 20000));
        // the word collected: the server keeps it, and the cards opened again show it collected
        cards.findViewById(R.id.collect_box).performClick();
        assertTrue(waitFor(() -> collected(cards), 5000));
        atAUsersPace();
        WordListActivity again = open(WordListActivity.class, cards.getIntent());
        assertTrue(texts(again), waitFor(() -> texts(again).contains("hello|") && collected(again), 20000));
        cards.findViewById(R.id.next_btn).performClick();
        assertTrue(texts(cards), waitFor(() -> texts(cards).contains("2/2") && texts(cards).contains("名字"), 5000));
        cards.findViewById(R.id.question_btn).performClick();

        EasyWordsQuestionActivity quiz = open(EasyWordsQuestionActivity.class, nextStarted());
        // the title is laid out word by word
        // the questions come after the count-down
        assertTrue(texts(quiz), waitFor(() -> ((androidx.viewpager.widget.ViewPager) quiz.findViewById(R.id.view_pager)).getAdapter() != null
                && StudyTaps.texts(StudyTaps.shownPage(quiz)).contains("hello\"|A|你好|B|名字|"), 20000));
        answer(quiz, "你好");
        Taps.tap(quiz, R.id.next_btn);
        assertTrue(texts(quiz), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(quiz)).contains("name\"|A|红色|B|名字|"), 5000));
        answer(quiz, "红色");
        Taps.tap(quiz, R.id.next_btn);

        android.content.Intent[] started = new android.content.Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        EasyWordsReportActivity report = open(EasyWordsReportActivity.class, started[0]);
        String shown = texts(report);
        assertTrue(shown, shown.contains("闯关失败") && shown.contains("答对1题，答对80%才能过关哦") && shown.contains("|name|"));

        // the welcome counts the words met and the one answered right
        EasyWordsWelcomeActivity counts = open(EasyWordsWelcomeActivity.class, welcome.getIntent());
        assertTrue(texts(counts), waitFor(() -> texts(counts).contains("您已学习2个单词") && texts(counts).contains("您已掌握1个单词"), 20000));
        // the book's ranking lists the user
        counts.findViewById(R.id.search_iv).performClick();
        NewSpeechRankingActivity ranking = open(NewSpeechRankingActivity.class, nextStarted());
        String name = GloableParams.getCurrUser().getNickName();
        assertTrue(texts(ranking), waitFor(() -> texts(ranking).contains(name), 20000));
    }

    private static boolean collected(WordListActivity cards) {
        return ((android.widget.CheckBox) cards.findViewById(R.id.collect_cb)).isChecked();
    }

    /** Chooses the option on the question shown and checks it, as the user taps them: nothing to check before a choice. */
    private static void answer(EasyWordsQuestionActivity quiz, String option) throws InterruptedException {
        waitFor(() -> false, 600);
        assertTrue(StudyTaps.noneShown(quiz, R.id.check_btn, R.id.next_btn));
        StudyTaps.choose(quiz, option);
        waitFor(() -> false, 600);
        Taps.tap(quiz, R.id.check_btn);
        waitFor(() -> false, 1200);
    }
}
