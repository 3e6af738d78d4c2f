/*
 * Shows the confirmation screen after a clock-in task is assigned or edited. initData reads the
 * ClockinTaskAssignResp passed through getIntent, fills the summary views and builds the ShareItem
 * that every share button hands to its helper. initData writes into the views that initView looks
 * up, so it depends on initView having run first. onClick relies on mShareItem having been set by
 * initData. When the screen is not opened from the edit flow, a continue button closes this screen
 * and the assign and template-detail screens from the activity stack.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskAssignResp;

public class ClockinTaskAssignSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTextView;
    private TextView mClassNameTextView;
    private TextView mStudyDaysTextView;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private TextView mAssignTeacherTextView;

    /**
     * Each button uses this activity as its listener, and onClick's switch on the view id picks
     * the share target.
     */
    private ImageView mShareWXFriendBtn, mShareWXTimelineBtn, mShareQQBtn, mShareQzoneBtn, mShareDingDingBtn;

    /**
     * Null until initData runs; every share case passes this same object unchanged.
     */
    private ShareItem mShareItem;

    /**
     * The keys "clockin_assign_resp" and "is_edit_task" must match those read in initView and
     * initData. The response is read back with getParcelableExtra.
     */
    public static Intent getIntent(Context context, ClockinTaskAssignResp clockinTaskAssignResp, boolean isEditTask) {
        Intent intent = new Intent(context, ClockinTaskAssignSuccessActivity.class);
        intent.putExtra("clockin_assign_resp", clockinTaskAssignResp);
        intent.putExtra("is_edit_task", isEditTask);  //是否从编辑页面进入
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("通知家长");

        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mClassNameTextView = (TextView) findViewById(R.id.class_name_textview);
        mStudyDaysTextView = (TextView) findViewById(R.id.study_days_textview);
        mStartTimeTextView = (TextView) findViewById(R.id.start_time_textview);
        mEndTimeTextView = (TextView) findViewById(R.id.end_time_textview);
        mAssignTeacherTextView = (TextView) findViewById(R.id.assign_teacher_textview);

        // A missing extra counts as false, so the continue button is shown unless the caller
        // passed true.
        if(!getIntent().getBooleanExtra("is_edit_task", false)) {
            findViewById(R.id.continue_assign_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.continue_assign_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The size is read again on every pass and i-- steps back after a kill, so
                        // the entry that slides into slot i is not skipped. This relies on
                        // killActivity shrinking the list. For example, with [List, Detail,
                        // Assign, Success], killing Detail at i=1 sets i back to 0, and the next
                        // pass checks Assign at 1.
                        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                            String cls = activity.getClass().getSimpleName();
                            // Matching is by simple class name, so every instance of these three
                            // screens is closed, this one included.
                            if(cls.equals(ClockinTaskAssignSuccessActivity.class.getSimpleName()) || cls.equals(ClockinTaskAssignActivity.class.getSimpleName()) || cls.equals(ClockinTemplateDetailActivity.class.getSimpleName())) {
                                ActivityCollector.INSTANCE.killActivity(activity);
                                i--;
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        }

        mShareWXFriendBtn = (ImageView) findViewById(R.id.share_wx_friend_btn);
        mShareWXFriendBtn.setOnClickListener(this);
        mShareWXTimelineBtn = (ImageView) findViewById(R.id.share_wx_timeline_btn);
        mShareWXTimelineBtn.setOnClickListener(this);
        mShareQQBtn = (ImageView) findViewById(R.id.share_qq_btn);
        mShareQQBtn.setOnClickListener(this);
        mShareQzoneBtn = (ImageView) findViewById(R.id.share_qzone_btn);
        mShareQzoneBtn.setOnClickListener(this);
        mShareDingDingBtn = (ImageView) findViewById(R.id.share_dingding_btn);
        mShareDingDingBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // There is no null check, so a missing extra fails on the next line.
        ClockinTaskAssignResp clockinTaskAssignResp = getIntent().getParcelableExtra("clockin_assign_resp");

        // The title is the planned days followed by the name; for example, planDay 21 and name
        // "Reading" give "21天 Reading".
        mTitleTextView.setText(String.format("%s天 %s", clockinTaskAssignResp.getPlanDay(), clockinTaskAssignResp.getName()));

        String className = TextTools.toString(clockinTaskAssignResp.getClazzName());
        // Only one trailing comma is trimmed, so "Class1,Class2," becomes "Class1,Class2".
        mClassNameTextView.setText(className.endsWith(",") ? className.substring(0, className.length() - 1) : className);
        mStudyDaysTextView.setText(getResources().getString(R.string.study_days, clockinTaskAssignResp.getPlanDay()));
        mStartTimeTextView.setText(getString(R.string.start_time, clockinTaskAssignResp.getPublishTime()));
        mEndTimeTextView.setText(getString(R.string.cut_off_time, clockinTaskAssignResp.getEndTime()));
        // Assumes a logged-in current user; a null user throws here.
        mAssignTeacherTextView.setText(getString(R.string.assign_teacher, GloableParams.getCurrUser().getNickName()));

        mShareItem = new ShareItem();
        mShareItem.setTitle(clockinTaskAssignResp.getName());
        mShareItem.setDesc(clockinTaskAssignResp.getContent());
        mShareItem.setCoverResId(R.drawable.icon_share);
        // The share link is the ASSIGN_CLOCK_TASK format string filled with the task id.
        mShareItem.setTarget(String.format(Constants.ASSIGN_CLOCK_TASK, clockinTaskAssignResp.getId()));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then handles only the share ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_wx_friend_btn: { //微信分享
                WXHelper.getInstance(this).shareToWeixin(mShareItem);
                break;
            }
            case R.id.share_wx_timeline_btn: { //朋友圈分享
                WXHelper.getInstance(this).shareToPengyouQuan(mShareItem);
                break;
            }
            case R.id.share_qq_btn: { //QQ分享
                // Only QQ sharing reports a result, through a toast. Cancelling is silent, and the
                // other helpers give no feedback here.
                QQShareHelper.getInstance(this).qqShare(ClockinTaskAssignSuccessActivity.this, mShareItem, false, new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object value) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                break;
            }
            // Despite the "qzone" id, this button routes to QWHelper.
            case R.id.share_qzone_btn: { //企业微信分享
                QWHelper.getInstance(this).shareToQYWeixin(mShareItem);
                break;
            }
            case R.id.share_dingding_btn: { //钉钉分享
                DdHelper.getInstance(this).shareToDd(mShareItem);
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assign_clockintask_success;
    }
}
