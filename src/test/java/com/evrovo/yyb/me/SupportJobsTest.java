/*
 * Walks the Mine tab's help and feedback entry and checks the service phone. It submits the
 * feedback screen empty, then with only a problem type, then with an explanation. Finally it opens
 * the feedback list from a fresh feedback screen to find the kept entry.
 */
package com.evrovo.yyb.me;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.me.feedback.NewMyFeedbackActivity;
import com.evrovo.yyb.me.feedback.NewMyFeedbackListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Help and feedback from the Mine tab: the server's service phone; feedback without a problem type or text is
 * refused, a text is kept by the server and listed under "my feedback".
 */
public class SupportJobsTest extends JobTest {

    @Test
    public void feedbackIsCheckedKeptAndListed() throws Exception {
        signIn(1);
        FragmentActivity mine = MineTab.host();
        CustomerServiceActivity service = open(CustomerServiceActivity.class, MineTab.tapFunction(mine, "帮助与反馈"));
        assertTrue(texts(service), texts(service).contains("400-000-0000"));
        service.findViewById(R.id.feedback).performClick();
        NewMyFeedbackActivity feedback = open(NewMyFeedbackActivity.class, nextStarted());

        // Both refusals are read right after the click, with no wait, and the problem type is
        // checked before the explanation.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择您遇到的问题", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.lin_fun_bad).performClick();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写补充说明", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_explain)).setText("点读没有声音");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Only this submit goes on to the server, so its answer is waited for; success toasts and
        // finishes the screen.
        assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(feedback.isFinishing());

        // A new feedback screen is opened because the first one is finishing.
        NewMyFeedbackActivity again = open(NewMyFeedbackActivity.class, NewMyFeedbackActivity.newIntent(app()));
        again.findViewById(R.id.tv_feedbacklist).performClick();
        NewMyFeedbackListActivity mineList = open(NewMyFeedbackListActivity.class, nextStarted());
        // The listed entry is the chosen problem type in brackets, followed by the typed
        // explanation.
        assertTrue(texts(mineList), waitFor(() -> texts(mineList).contains("【功能不好】点读没有声音"), 20000));
    }
}
