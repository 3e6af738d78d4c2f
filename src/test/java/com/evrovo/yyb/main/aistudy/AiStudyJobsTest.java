package com.evrovo.yyb.main.aistudy;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * E30 AI study tab (its realtime voice is not started here). MainActivity adds it as tab 4 and then finishes on the
 * host (its signature check stays in force), so the tab is hosted here in a plain activity with the app's theme.
 */
public class AiStudyJobsTest extends JobTest {

    @Test
    public void tabShowsTheUsersStudyStatistics() throws Exception {
        signIn(1);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AiStudyFragment.newFragment()).commitNow();
        assertTrue(texts(host), waitFor(() -> texts(host).contains("10 分钟") && texts(host).contains("14 句"), 15000));
    }
}
