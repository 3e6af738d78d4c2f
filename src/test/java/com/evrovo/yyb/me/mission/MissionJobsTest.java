package com.evrovo.yyb.me.mission;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineFragment;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.user.ChangeUserImageActivity;
import com.evrovo.yyb.point.MyPointActivity;
import com.evrovo.yyb.point.RecordListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The missions (opened as MineFragment opens them): the newbie task's detail opened from its row and the task taken
 * there, the avatar then set; the invitation (the share centre, shared by QQ) and the daily sign-in done from their
 * rows; the list and the points (the Mine tab's, 我的任务's, the points record) then follow what the server kept.
 */
public class MissionJobsTest extends JobTest {

    @Test
    public void invitationAndSignInFinishTheirMissionsAndGivePoints() throws Exception {
        LocalDate created = LocalDate.now(); // the day the account is made
        signIn(1);
        MineTab.startAsSplashDoes();
        GloableParams.setSignPointInfo(null); // a new start: no earlier user's sign-in cached
        GloableParams.setOtherInfoBean(null); // nor user info
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app().getPackageManager()).installPackage(qq); // QQ is on this device
        // 我的任务 as the Mine tab opens it, once shown it loaded the user's info
        FragmentActivity mine = hostTab(MineFragment.newInstance());
        assertTrue(waitFor(() -> GloableParams.getOtherInfoBean().getCreateDate() != null, 10000));
        MyMissionActivity missions = open(MyMissionActivity.class, MineTab.tap(mine, R.id.line3));
        assertTrue(texts(missions), waitFor(() -> texts(missions).contains("邀请好友|去邀请") && texts(missions).contains("去签到"), 20000));

        // the newbie task: its row opens its detail, where it is taken; then the avatar is set, as the profile sets it
        // its time from the account's creation for its 7 days; its step's points and the task's in all
        assertTrue(texts(missions), texts(missions).contains("任务时间:" + created + "~" + created.plusDays(7)) && texts(missions).contains("设置头像|+5积分"));
        RecyclerView steps = ((View) missions.findViewById(R.id.ll_mission_detail).getParent()).findViewById(R.id.recyclerview);
        steps.scrollToPosition(steps.getAdapter().getItemCount() - 1);
        assertTrue(texts(missions), waitFor(() -> texts(missions).contains("任务激励共|+5积分"), 5000));
        missions.findViewById(R.id.ll_mission_detail).performClick();
        NewbieMissionActivity newbie = open(NewbieMissionActivity.class, nextStarted());
        assertTrue(waitFor(() -> texts(newbie).contains("新手任务：设置头像") && newbie.findViewById(R.id.btn_received).isShown(), 10000));
        newbie.findViewById(R.id.btn_received).performClick();
        assertTrue(texts(newbie), waitFor(() -> !newbie.findViewById(R.id.btn_received).isShown() && texts(newbie).contains("设置头像"), 10000));
        ChangeUserImageActivity avatars = open(ChangeUserImageActivity.class, ChangeUserImageActivity.newIntent(app()));
        RecyclerView heads = avatars.findViewById(R.id.recyclerview);
        // the grid, which the screen sets up when the list arrives (the loading row stands there before it)
        assertTrue(waitFor(() -> heads.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager && heads.getChildCount() > 0, 10000));
        heads.getChildAt(0).performClick();
        assertTrue(waitFor(() -> !android.text.TextUtils.isEmpty(GloableParams.getCurrUser().getPhoto()), 10000));
        atAUsersPace(); // the avatar's points call, which the share's repeats

        // the invitation: the row's button hands on the action it names (it crashed with none)
        row(missions, "邀请好友").findViewById(R.id.btn_do_mission).performClick();
        ShareActivity share = open(ShareActivity.class, nextStarted());
        share.findViewById(R.id.qq).performClick();
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        waitFor(() -> false, 1500); // the share's points are asked for a second later

        row(missions, "每日签到").findViewById(R.id.btn_do_mission).performClick();
        assertTrue(waitFor(() -> dialogText(missions).contains("已签到"), 10000));

        // back to the missions later from the Mine tab, once it loaded the user's info again: both done, no button
        // left, the newbie task done and gone; my points those of all three (share 10, sign-in 5, the newbie task 5)
        atAUsersPace();
        Object before = GloableParams.getOtherInfoBean();
        MineFragment tab = (MineFragment) MineFragment.newInstance();
        FragmentActivity mineAgain = hostTab(tab);
        // its points shown where the tab writes them (its list rows have views of the same id)
        assertTrue(waitFor(() -> GloableParams.getOtherInfoBean() != before && "20".contentEquals(tab.getTextView(R.id.point_tv).getText()), 10000));
        MyMissionActivity again = open(MyMissionActivity.class, MineTab.tap(mineAgain, R.id.line3));
        assertTrue(waitFor(() -> texts(again).contains("邀请好友|"), 20000));
        assertTrue(texts(again), texts(again).contains("我的积分 20|"));
        assertFalse(texts(again), texts(again).contains("去签到") || texts(again).contains("去邀请") || texts(again).contains("设置头像"));
        again.findViewById(R.id.ll_my_score).performClick();
        MyPointActivity points = open(MyPointActivity.class, nextStarted());
        TextView total = points.findViewById(R.id.integral_tv);
        assertTrue(waitFor(() -> "当前积分：20".contentEquals(total.getText()), 10000));
        // the points record keeps the newbie task's 5
        RecordListActivity record = open(RecordListActivity.class, RecordListActivity.newIntent(app()));
        assertTrue(texts(record), waitFor(() -> texts(record).contains("|+5|在学习奖励获得积分|"), 10000));
    }

    @Test
    public void signDialogSignsInTodayAfterAWholeWeek() throws Exception {
        signIn(1);
        SignPointInfo week = new SignPointInfo(); // signed in on each of the last seven days, not yet today
        week.setContinuous(7);
        GloableParams.setSignPointInfo(week);
        MyMissionActivity missions = open(MyMissionActivity.class, MyMissionActivity.newIntent(app()));
        MissionSignDialog.showDialog(missions);
        assertTrue(waitFor(() -> dialogText(missions).contains("已签到"), 10000));
    }

    /** The mission row that shows the title. */
    private static View row(MyMissionActivity missions, String title) {
        return row(missions.getWindow().getDecorView(), title);
    }

    private static View row(View view, String title) {
        if (view.getId() == R.id.tv_mission_title && title.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.findViewById(R.id.btn_do_mission) == null) row = (View) row.getParent();
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String dialogText(MyMissionActivity missions) {
        for (Fragment f : missions.getSupportFragmentManager().getFragments()) {
            if (f instanceof MissionSignDialog && f.getView() != null) {
                return String.valueOf(((TextView) f.getView().findViewById(R.id.tv_status)).getText());
            }
        }
        return "";
    }
}
