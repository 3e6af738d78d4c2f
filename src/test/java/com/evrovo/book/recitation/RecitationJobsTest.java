package com.evrovo.book.recitation;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.StudyTaps;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * E8 text recitation: the English tab's tile, a unit's passages (its text and its words), one opened to recite. The
 * recitation itself is scored only after its recording is uploaded, to the upload storage of the system settings that
 * this branch's server does not give yet.
 */
public class RecitationJobsTest extends JobTest {

    @Test
    public void aUnitsPassagesAreOpenedToRecite() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("课文背诵");
        NewListenListActivity units = open(NewListenListActivity.class, EnglishTab.tap(home, "课文背诵"));
        assertTrue(texts(units), waitFor(() -> texts(units).contains("Unit 1 Hello!"), 20000));
        NewTextReciteActivity passages = open(NewTextReciteActivity.class, EnglishTab.tap(units, "Unit 1 Hello!"));
        // the unit's text and its words, neither recited yet
        assertTrue(texts(passages), waitFor(() -> texts(passages).contains("Let's talk|对话|"), 20000));
        String shown = texts(passages);
        assertTrue(shown, shown.contains("背诵|Hello! I'm Mike.\n|Let's learn|短文|") && shown.contains("背诵|hello\nname\n|"));

        StudyTaps.tapInList(passages, "Let's talk");
        NewTextRecitePlayActivity play = open(NewTextRecitePlayActivity.class, nextStarted());
        assertTrue(texts(play), waitFor(() -> texts(play).contains("Hello! I'm Mike."), 5000));
    }
}
