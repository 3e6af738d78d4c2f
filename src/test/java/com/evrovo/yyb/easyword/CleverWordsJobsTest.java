package com.evrovo.yyb.easyword;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.StudyTaps;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Clever words v2: the English tab's tile, the map's first unit, its level's words and two questions (one wrong), the
 * result, and the unit's honour on its ladder.
 */
public class CleverWordsJobsTest extends JobTest {

    @Test
    public void aUnitsLevelIsAnsweredAndItsStarsKept() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity tab = EnglishTab.host("巧学单词");
        EasyWordHomeActivity home = open(EasyWordHomeActivity.class, EnglishTab.tap(tab, "巧学单词"));
        assertTrue(texts(home), waitFor(() -> texts(home).contains("0/2关") && texts(home).contains("0/6颗"), 20000));

        home.findViewById(R.id.break_through_btn).performClick();
        EWBreakthroughMapActivity map = open(EWBreakthroughMapActivity.class, nextStarted());
        assertTrue(texts(map), waitFor(() -> texts(map).contains("U1|") && texts(map).contains("0/3"), 20000));
        afterAMoment();
        map.findViewById(R.id.unit1_progress_bg_imageview).performClick();
        EWWordLadderActivity ladder = open(EWWordLadderActivity.class, nextStarted());
        // the ladder laid out: its levels placed on the map, then the way on to the next unit
        assertTrue(texts(ladder), waitFor(() -> texts(ladder).contains("Unit 1 Hello!") && texts(ladder).contains("下一单元"), 20000));
        afterAMoment();
        ladder.findViewById(R.id.level_1_layout).performClick();
        EWLevelDetailsActivity words = open(EWLevelDetailsActivity.class, nextStarted());
        assertTrue(texts(words), waitFor(() -> texts(words).contains("U1 第1关(2词)") && texts(words).contains("hello|"), 20000));

        afterAMoment();
        words.findViewById(R.id.go_btn).performClick();
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        WordQuestionActivity quiz = open(WordQuestionActivity.class, started[0]);
        answer(quiz, "你好");
        Taps.tap(quiz, R.id.next_btn);
        answer(quiz, "红色");
        Taps.tap(quiz, R.id.next_btn);

        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        EWBreakthroughResultActivity result = open(EWBreakthroughResultActivity.class, started[0]);
        assertTrue(texts(result), waitFor(() -> texts(result).contains("本关新词掌握1个，答题正确率50%"), 20000));
        assertTrue(texts(result), texts(result).contains("复习1个错词") && texts(result).contains("下一关"));

        // the home counts the level passed with its one star and the word mastered
        EasyWordHomeActivity again = open(EasyWordHomeActivity.class, home.getIntent());
        assertTrue(texts(again), waitFor(() -> texts(again).contains("1/2关") && texts(again).contains("1/6颗"), 20000));

        // the unit's ladder shows the honour of its level passed (one star of three: 闯关达人), which opens its page
        EWWordLadderActivity passed = open(EWWordLadderActivity.class, ladder.getIntent());
        assertTrue(waitFor(() -> passed.findViewById(R.id.honor_layout).isShown(), 20000));
        afterAMoment();
        passed.findViewById(R.id.honor_layout).performClick();
        EWUnitHonorActivity honour = open(EWUnitHonorActivity.class, nextStarted());
        assertTrue(texts(honour), texts(honour).contains("闯关达人|") && texts(honour).contains("U1 关卡0%全星闯关|"));
    }

    /** Waits past the screens' guard against a second tap within a second, as a user's next tap comes. */
    private static void afterAMoment() throws InterruptedException {
        waitFor(() -> false, 1100);
    }

    /** Chooses the option on the question shown and checks it, as the user taps them: nothing to check before a choice. */
    private static void answer(WordQuestionActivity quiz, String option) throws InterruptedException {
        waitFor(() -> false, 600);
        assertTrue(StudyTaps.noneShown(quiz, R.id.check_btn, R.id.next_btn));
        StudyTaps.choose(quiz, option);
        waitFor(() -> false, 600);
        Taps.tap(quiz, R.id.check_btn);
        waitFor(() -> false, 1200);
    }
}
