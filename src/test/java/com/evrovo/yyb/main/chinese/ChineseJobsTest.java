package com.evrovo.yyb.main.chinese;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chinese modules of the Expand tab's 语文 page, opened as the page opens them. */
public class ChineseJobsTest extends JobTest {

    /** Z4: classic recitation lists the series of the chosen volume and the themes. */
    @Test
    public void recitationListsTheSeriesOfTheVolume() throws Exception {
        signIn(1);
        RecitationReadListActivity screen = open(RecitationReadListActivity.class, RecitationReadListActivity.newIntent(app(), "up"));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("唐诗三百首"), 10000));
        assertTrue(texts(screen).contains("一年级上册诵读"));
        assertFalse(texts(screen).contains("一年级下册诵读"));
    }

    /**
     * Z3: from step reading a plan is made (interest mode, three days, no chapter count refused, then two a day);
     * step reading shows it and the reading check-in counts the user among those who keep a plan.
     */
    @Test
    public void aReadingPlanIsMadeAndShownOnTheCheckIn() throws Exception {
        signIn(1);
        StepReadMainActivity home = open(StepReadMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.jtyd_iv));
        assertTrue(waitFor(() -> home.findViewById(R.id.ll_no_plan).isShown(), 20000));
        home.findViewById(R.id.ll_add_plan).performClick();
        MakeReadPlanActivity modes = open(MakeReadPlanActivity.class, nextStarted());
        modes.findViewById(R.id.btn_read_model).performClick();
        MakeReadPlanSubmitActivity submit = open(MakeReadPlanSubmitActivity.class, nextStarted());

        submit.findViewById(R.id.ll_set_time).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog days = ((DialogFragment) submit.getSupportFragmentManager().getFragments().get(0)).getDialog();
        for (String day : new String[]{"周一", "周三", "周五"}) ExpandTab.tile(days.getWindow().getDecorView(), day).findViewById(R.id.checkbox).performClick();
        days.findViewById(R.id.tv_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        submit.findViewById(R.id.btn_submit_model).performClick();
        assertEquals("请设定阅读章数！", ShadowToast.getTextOfLatestToast());
        RadioGroup counts = submit.findViewById(R.id.rg_count);
        ((RadioButton) counts.getChildAt(1)).setChecked(true);
        submit.findViewById(R.id.btn_submit_model).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));

        StepReadMainActivity again = open(StepReadMainActivity.class, new Intent());
        assertTrue(texts(again), waitFor(() -> texts(again).contains("兴趣模式|每周3天|"), 20000));
        assertTrue(texts(again), texts(again).contains("周一 周三 周五 |") && "2".contentEquals(((TextView) again.findViewById(R.id.tv_go_count)).getText()));
        again.findViewById(R.id.iv_sign).performClick();
        ReadSignActivity checkIn = open(ReadSignActivity.class, nextStarted());
        TextView together = checkIn.findViewById(R.id.tv_sign_total_count);
        assertTrue(waitFor(() -> together.getText().toString().matches("有[1-9]\\d*人与你一起在坚持，加油"), 20000));
    }
}
