package com.evrovo.book.recitation;

import android.Manifest;
import android.content.Intent;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text recitation: the English tab's tile, a unit's passages, one recited, scored, reported and kept. */
public class RecitationJobsTest extends JobTest {

    @Test
    public void aUnitsPassageIsRecitedScoredAndKept() throws Exception {
        signIn(1);
        chooseBook();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity home = EnglishTab.host("课文背诵");
        NewListenListActivity units = open(NewListenListActivity.class, EnglishTab.tap(home, "课文背诵"));
        assertTrue(texts(units), waitFor(() -> texts(units).contains("Unit 1 Hello!"), 20000));
        NewTextReciteActivity passages = open(NewTextReciteActivity.class, EnglishTab.tap(units, "Unit 1 Hello!"));
        // the unit's text and its words, neither recited yet
        assertTrue(texts(passages), waitFor(() -> texts(passages).contains("Let's talk|对话|"), 20000));
        String shown = texts(passages);
        assertTrue(shown, shown.contains("背诵|Hello! I'm Mike.\n|Let's learn|短文|") && shown.contains("背诵|hello\nname\n|"));

        // the text recited: the count-down, the recording, stopped by the user, scored and uploaded
        StudyTaps.tapInList(passages, "Let's talk");
        NewTextRecitePlayActivity play = open(NewTextRecitePlayActivity.class, nextStarted());
        atAUsersPace();
        play.findViewById(R.id.tv_recite).performClick();
        waitFor(() -> false, 5000);
        play.findViewById(R.id.speech_cb_evaluation).performClick();
        Intent[] started = new Intent[1];
        assertTrue(texts(play), waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        NewTextReciteReportActivity report = open(NewTextReciteReportActivity.class, started[0]);
        // five seconds recorded: the stand-in engine heard every word of the passage
        assertTrue(texts(report), texts(report).contains("95|0|100|95|Hello! I'm Mike."));

        // the passage is shown recited, with the score kept
        NewTextReciteActivity again = open(NewTextReciteActivity.class, passages.getIntent());
        assertTrue(texts(again), waitFor(() -> texts(again).contains("重背|Hello! I'm Mike."), 20000));
    }

    @Test
    public void nextAfterTheLastPassageOfATypeTabClosesTheList() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("课文背诵");
        NewListenListActivity units = open(NewListenListActivity.class, EnglishTab.tap(home, "课文背诵"));
        assertTrue(texts(units), waitFor(() -> texts(units).contains("Unit 1 Hello!"), 20000));
        NewTextReciteActivity passages = open(NewTextReciteActivity.class, EnglishTab.tap(units, "Unit 1 Hello!"));
        assertTrue(texts(passages), waitFor(() -> texts(passages).contains("Let's talk|对话|"), 20000));
        while (nextStarted() != null) ;

        // the words tab shows only "Let's learn", the last passage of the unit
        passages.findViewById(R.id.tv_type2).performClick();
        waitFor(() -> false, 400);
        StudyTaps.tapInList(passages, "Let's learn");
        Intent play = nextStarted();
        assertEquals("Let's learn", play.<TextReciteInfoBean>getParcelableExtra("reciteInfoBean").getTitle());
        // the report's "next": no passage follows, so the list closes instead of opening one again
        LocalBroadcastManager.getInstance(passages).sendBroadcast(new Intent(NewTextReciteReportActivity.openNext));
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = nextStarted();
        assertTrue(again == null ? "nothing" : again.<TextReciteInfoBean>getParcelableExtra("reciteInfoBean").getTitle(),
                again == null && passages.isFinishing());
    }
}
