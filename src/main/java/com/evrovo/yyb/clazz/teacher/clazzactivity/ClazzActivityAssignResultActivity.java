/*
 * Shows a confirmation screen after a class activity has been assigned, and lets the teacher share
 * an invitation to five chat platforms. newIntent packs the activity details into extras. initView
 * reads the display extras and the teacher's message, and initData reads the type, id and name.
 * getShareItem combines those fields with the current user into one share item, which is built on
 * the first share click and reused after that. It relies on both initView and initData having run
 * before any click.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityClazzInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ClazzActivityAssignResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built lazily by getShareItem and then kept. Every share button sends the same title and
     * link, and later changes to the user's name are not picked up.
     */
    private ShareItem mShareItem; // 分享的对象
    private String mActivityType; // 活动类型
    private String mActivityId; // 活动ID
    private String mActivityName; // 活动名称
    private String mLeaveMsg;

    /**
     * The extra keys written here must match the ones read in initView and initData. The two times
     * are read back with a default of 0, and the class list is read back as a Parcelable list.
     */
    public static Intent newIntent(Context context, String activityType, String id,
                      String activityName, long startTime, long endTime, String paperName,
                      ArrayList<AssignClazzActivityClazzInfo> clazzInfoList, String message){
        Intent intent = new Intent(context, ClazzActivityAssignResultActivity.class);
        intent.putExtra("activityType", activityType);
        intent.putExtra("activityId", id);
        intent.putExtra("activityName", activityName);
        intent.putExtra("activityStartTime", startTime);
        intent.putExtra("activityEndTime", endTime);
        intent.putExtra("paperName", paperName);
        intent.putParcelableArrayListExtra("clazzInfoList", clazzInfoList);
        intent.putExtra("leaveMsg", message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_activity_assign_result;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        ((TextView)findViewById(R.id.name_tv)).setText
                (TextTools.toString(getIntent().getStringExtra("paperName")));
        ((TextView) findViewById(R.id.start_time_tv)).setText(String.format("活动开始时间：  %s",
                TimeUtils.formatTime(getIntent().getLongExtra("activityStartTime", 0), "yyyy-MM-dd")));
        ((TextView) findViewById(R.id.end_time_tv)).setText(String.format("活动截止时间：  %s",
                TimeUtils.formatTime(getIntent().getLongExtra("activityEndTime", 0), "yyyy-MM-dd")));
        ((TextView)findViewById(R.id.assign_teacher_tv)).setText
                (String.format("布置老师：  %s", GloableParams.getCurrUser() != null ?
                        TextTools.toString(GloableParams.getCurrUser().getName()) : ""));

        // The class names are joined with "， ". Null entries and empty names are skipped, and the
        // separator is only added once sb already holds a name. For example, a list of "一班", null,
        // "" and "二班" gives "一班， 二班". An empty or missing list leaves the view blank.
        List<AssignClazzActivityClazzInfo> clazzInfoList = getIntent().getParcelableArrayListExtra("clazzInfoList");
        StringBuilder sb = new StringBuilder();
        if (!TextTools.isEmpty(clazzInfoList)) {
            for (AssignClazzActivityClazzInfo clazzInfo : clazzInfoList) {
                if (clazzInfo != null && !TextUtils.isEmpty(clazzInfo.getClazzName())) {
                    if (sb.length() > 0) {
                        sb.append("， ");
                    }
                    sb.append(clazzInfo.getClazzName());
                }
            }
        }

        ((TextView)findViewById(R.id.clazz_name_tv)).setText
                (TextTools.toString(sb));
        // The message is kept in a field as well as shown, because getShareItem puts it into the
        // share link.
        mLeaveMsg = TextTools.toString(getIntent().getStringExtra("leaveMsg"));
        ((TextView) findViewById(R.id.leave_message_tv)).setText(String
                .format("老师留言： %s", mLeaveMsg));

        // 分享监听
        findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        // All five share rows use the same click handler, and onClick tells them apart by view id.
        findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
        findViewById(R.id.qw_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);
        findViewById(R.id.dingding_layout).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // These three fields are only read by getShareItem, where they name the activity in the
        // share title and link.
        mActivityType = getIntent().getStringExtra("activityType");
        mActivityId = getIntent().getStringExtra("activityId");
        mActivityName = getIntent().getStringExtra("activityName");
    }


    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, and then the switch handles the ids this screen
        // knows. Any other id falls through with no action.
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.weichat_friend_layout:
                WXHelper.getInstance(getApplicationContext()).shareToWeixin(getShareItem());
                break;
            case R.id.weichat_timeline_layout:
                WXHelper.getInstance(getApplicationContext()).shareToPengyouQuan(getShareItem());
                break;
            case R.id.qq_layout:
                // The QQ helper gets this activity as well as the application context, unlike the
                // WeChat and DingTalk helpers.
                QQShareHelper.getInstance(getApplicationContext()).qqShare(this, getShareItem(),false,null);
                break;

            case R.id.qw_layout:
                // The enterprise WeChat helper is given the activity context rather than the
                // application context.
                QWHelper.getInstance(this).shareToQYWeixin(getShareItem());
                break;
            case R.id.dingding_layout:
                DdHelper.getInstance(getApplicationContext()).shareToDd(getShareItem());
                break;
        }
    }

    private ShareItem getShareItem() {
        if (mShareItem == null) {
            mShareItem = new ShareItem();
            String realName = GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getName()) : "";
            // The title always reads as "<name>老师". If the name is empty, or does not end in "老师"
            // after trimming, "老师" is added. A name that already ends in it is used as it is. An
            // empty name gives "老师邀请您参与【name】".
            if (TextUtils.isEmpty(realName) || !realName.trim().endsWith("老师")) {
                mShareItem.setTitle(String.format("%s老师邀请您参与【%s】", realName, mActivityName));
            }else {
                mShareItem.setTitle(String.format("%s邀请您参与【%s】", realName, mActivityName));
            }
            mShareItem.setDesc("同学们都已参与活动，丰富的奖品及荣誉证书等你来拿咯~");
            String message = mLeaveMsg;
            try{
                // The message becomes a query value in the share URL, so it is URL-encoded as
                // UTF-8. If encoding throws, the raw message is used instead.
                message = URLEncoder.encode(message, "UTF-8");
            }catch (Throwable ee){
                // 编码失败时使用原始留言
            }
            // The link template is filled with the app id, the current user id, the activity id,
            // the activity type and the encoded message, in that order.
            mShareItem.setTarget(String.format(Constants.TEACHER_CLAZZ_ACTIVITY_ASSIGN_SHARE, GloableParams.getAppId(),
                    GloableParams.getCurrUserId(), mActivityId, mActivityType, message));
            mShareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        }
        return mShareItem;
    }

}
