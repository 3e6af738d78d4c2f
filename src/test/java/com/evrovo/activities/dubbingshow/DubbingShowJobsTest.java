package com.evrovo.activities.dubbingshow;

import android.content.Intent;
import android.widget.EditText;

import com.evrovo.activities.R;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.news.model.BannerPageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5: the dubbing show contest, opened by a banner (BannerPageUtils "page:2018quanguopeiyindasai,<id>"), and its sign-up. */
public class DubbingShowJobsTest extends JobTest {

    @Test
    public void contestListsItsPiecesAndSignsTheUserUp() throws Exception {
        signIn(1);
        Intent banner = BannerPageUtils.bannerToActivity(app(), "page:2018quanguopeiyindasai,act1", "b1", "配音大赛", null);
        assertEquals(DubbingShowMainActivity.class.getName(), banner.getComponent().getClassName());
        DubbingShowMainActivity contest = open(DubbingShowMainActivity.class, banner);
        assertTrue(listTexts(contest), waitFor(() -> listTexts(contest).contains("Peppa at the Park")
                && listTexts(contest).contains("The Lion King") && listTexts(contest).contains("未报名"), 10000));
        String pieces = listTexts(contest);
        assertTrue(pieces, pieces.contains("进行中") && pieces.contains("未开始"));

        tap(contest, R.id.btn_join);
        Intent join = shadowOf(contest).getNextStartedActivityForResult().intent;
        SubmitUserMatchInfoActivity form = open(SubmitUserMatchInfoActivity.class, join);
        assertTrue(waitFor(() -> texts(form).contains("4-6年级"), 10000));
        ((EditText) form.findViewById(R.id.edit_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("1390000");
        ((EditText) form.findViewById(R.id.edit_school)).setText("实验小学");
        tap(form, R.id.btn_confirm);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13900001234");
        tap(form, "4-6年级");
        tap(form, R.id.ll_matchArea);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "北京赛区");
        tap(form, R.id.ll_matchCity);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && com.evrovo.yyb.Taps.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "海淀区") != null, 10000));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "海淀区");
        tap(form, R.id.btn_confirm);
        assertTrue(waitFor(() -> "报名成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        atAUsersPace(); // the contest asks again for what it showed before the sign-up
        shadowOf(contest).receiveResult(join, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(listTexts(contest), waitFor(() -> listTexts(contest).contains("李雷") && listTexts(contest).contains("PYX")
                && listTexts(contest).contains("未配音"), 10000));
    }
}
