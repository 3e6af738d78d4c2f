package com.evrovo.yyb.point.sign;

import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C7: the daily sign-in page shows the server's sign-in settings and the user's sign-in state (not signed yet). */
public class SignJobsTest extends JobTest {

    @Test
    public void signInPageShowsTheServersSettingsAndState() throws Exception {
        signIn(1);
        GloableParams.setSignPointInfo(null); // a new start: nothing of an earlier user's sign-in is cached
        // as BannerPageUtils opens it for a student
        SignStudentActivity sign = open(SignStudentActivity.class, SignStudentActivity.newIntent(app()));
        assertTrue(texts(sign), waitFor(() -> texts(sign).contains("人参与签到") && texts(sign).contains("每日签到获赠5积分")
                && GloableParams.getSignPointInfo() != null, 20000));
        assertTrue(!GloableParams.getSignPointInfo().isTodaySign());
        assertEquals("0", ((TextView) sign.findViewById(R.id.tv_default_continuous_day)).getText().toString());
    }
}
