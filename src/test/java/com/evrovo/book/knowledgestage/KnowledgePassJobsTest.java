package com.evrovo.book.knowledgestage;

import android.content.Intent;
import android.webkit.WebView;

import com.evrovo.book.R;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E14 knowledge pass: the kit page that the listen list opens for a unit's module 111, then the pass list. */
public class KnowledgePassJobsTest extends JobTest {

    @Test
    public void kitShowsTheUnitsKnowledgeAndLeadsToThePasses() throws Exception {
        signIn(1);
        PassKitsActivity screen = open(PassKitsActivity.class, PassKitsActivity.newIntent(app(), "10101", "10101", "Unit 1 Hello!", "111"));
        WebView page = screen.findViewById(R.id.webview);
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("hello 你好"), 20000));
        screen.findViewById(R.id.btn_to_recruit).performClick();
        Intent next = nextStarted();
        assertEquals(KnowledgePassListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10101", next.getStringExtra("unitId"));
    }
}
