/*
 * Shows the confirmation screen after homework has been assigned to one or more classes, using
 * only data passed in the launching intent. initView reads the extras and builds one clickable tab
 * per class in a flexbox, then closes the earlier assignment screens found in ActivityCollector's
 * stack. Selecting a tab through showClazzBzzyInfo finds that class's homework in the success
 * bean, renders its details as HTML and stores the chosen homework, the details string and the
 * student count in fields. The copy button and every share button then read those fields, so they
 * always act on whichever class tab was selected last.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkFinalActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignUnitHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.BzzyUnitHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupConfirmHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupHomeActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.mgr.ShareMgr;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewBzzySuccessActivity extends BaseActivity<BzzyPresenter> implements IBzzyView {
    /**
     * Holds the per-class homework list returned by publishing; showClazzBzzyInfo matches entries
     * against the selected class by clazz id.
     */
    private CreateHomeworkSuccessBean mCreateHomeworkSuccessBean;
    /**
     * The tab currently drawn as selected, so the next selection can restore its grey style before
     * highlighting the new one.
     */
    private TextView currentTvName;
    private LayoutInflater mFactory;
    /**
     * HTML built for the selected class; stays null until a class is shown, and the copy button
     * strips its tags before putting it on the clipboard.
     */
    private String currentDetails;

    private String holidayId;
    private int planNum;
    private String mType;
    /**
     * Homework of the selected class, replaced on every tab tap; getShareItem and addPoint use its
     * class id and homework id.
     */
    private CreateHomeworkSuccessBean.HomeworksBean homeworksBean;
    /**
     * Size of the selected class's chosen-student list, or 0 when that list is null; passed into
     * two of the share URL formats.
     */
    private int studentNum;
    private String subjectType;
    private String homeworkType;


    /**
     * Every value read back in initView is written here under the same key. The class list is cast
     * to ArrayList, so callers must pass an ArrayList of Parcelable beans, otherwise the cast
     * throws ClassCastException.
     */
    public static Intent newIntent(Context context,
                                   String type,
                                   CreateHomeworkSuccessBean createHomeworkSuccessBean,
                                   List<ClazzListNewBean> clazzListNewBeans,
                                   String subjectType,
                                   String homeworkType) {
        Intent intent = new Intent(context, NewBzzySuccessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("createHomeworkSuccessBean", createHomeworkSuccessBean);
        intent.putParcelableArrayListExtra("clazzListNewBeans", (ArrayList<? extends Parcelable>) clazzListNewBeans);
        intent.putExtra("subjectType",subjectType);
        intent.putExtra("homeworkType",homeworkType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_zyb_success_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置成功");
        homeworkType = getIntent().getStringExtra("homeworkType");
        mType = getIntent().getStringExtra("type");
        subjectType = getIntent().getStringExtra("subjectType");
        holidayId = getIntent().getStringExtra("holidayId");
        // planNum falls back to 0 when the intent carries no such extra.
        planNum = getIntent().getIntExtra("planNum", 0);

        ArrayList<ClazzListNewBean> clazzListNewBeans = getIntent().getParcelableArrayListExtra("clazzListNewBeans");
        mCreateHomeworkSuccessBean = getIntent().getParcelableExtra("createHomeworkSuccessBean");
        // Runs before the share buttons are wired, and selecting the first class here sets
        // homeworksBean and currentDetails before any click can read them.
        showClazzInfo(clazzListNewBeans);

        // Finishes the unit, group-home and create-type selection screens left under this one. The
        // index steps back after each kill so that, if the stack list shrinks, the entry moving
        // into the current slot is still checked.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String clazz = activity.getClass().getSimpleName();
            if (clazz.equals(BzzyUnitHomeworkActivity.class.getSimpleName())
                    || clazz.equals(AssignUnitHomeworkActivity.class.getSimpleName())
                    || clazz.equals(GroupHomeActivity.class.getSimpleName())
                    || clazz.equals(SelectCreateHomewordActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
        // Only the "-1" type shows the points tip. The layout text is used when present, otherwise
        // the fallback sentence. The two characters starting at "+5" are coloured red, so
        // whichever text is used must contain "+5"; without it indexOf returns -1 and setSpan is
        // given an invalid range.
        if ("-1".equals(mType)) {
            TextView tvShareTips = getTextView(R.id.share_tips_textview);
            tvShareTips.setVisibility(View.VISIBLE);
            String text = TextTools.toString(tvShareTips.getText());
            if (TextUtils.isEmpty(text)) {
                text = "该清单首次分享 +5 积分，班级学生需达10人及以上。（每天最多获2次积分）";
            }
            SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
            spanStr.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    text.indexOf("+5"),
                    text.indexOf("+5") + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvShareTips.setText(spanStr);
        }
        // A second pass removes the detail, confirm and create-final screens as well, with the
        // same index step-back. Any failure while walking the stack is only printed, so the screen
        // still finishes setting up.
        try {
            for (int j = 0; j < ActivityCollector.INSTANCE.getStackList().size(); j++) {
                Activity activity = ActivityCollector.INSTANCE.getStackList().get(j);
                String clazz = activity.getClass().getSimpleName();
                if (clazz.equals(GroupHomeActivity.class.getSimpleName()) ||
                        clazz.equals(AssignDetailActivity.class.getSimpleName()) ||
                        clazz.equals(GroupConfirmHomeworkActivity.class.getSimpleName()) ||
                        clazz.equals(CreateHomeworkFinalActivity.class.getSimpleName()) ||
                        clazz.equals(CreateHomeworkActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    j--;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        getImageView(R.id.iv_copy).setOnClickListener(this);
        getButton(R.id.btn_continue).setOnClickListener(this);
        getButton(R.id.btn_check).setOnClickListener(this);
        // Makes the layout that holds the WeCom share entry visible; its icon click is handled in
        // onClick.
        getLinearLayout(R.id.ll_qw).setVisibility(View.VISIBLE);
        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.qq).setOnClickListener(this);
        $(R.id.iv_qw).setOnClickListener(this);
        $(R.id.iv_dingding).setOnClickListener(this);
    }

    /**
     * Adds one tab per class. With a null or empty list no tab is added and showClazzBzzyInfo
     * never runs, so homeworksBean stays null and every share button only shows the not-supported
     * toast.
     */
    private void showClazzInfo(ArrayList<ClazzListNewBean> clazzListNewBeans) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) $(R.id.flex_clazz);
        // 设置布局参数
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, leaving a 20px gap to the left of and above each tab.
        layoutParams.setMargins(20, 20, 0, 0); // 设置边距
        TextView textView;
        if (clazzListNewBeans != null && clazzListNewBeans.size() > 0) {
            for (int i = 0; i < clazzListNewBeans.size(); i++) {
                View childView = createViewById(R.layout.item_tab_text_view);
                textView = childView.findViewById(R.id.tv_name);
                ClazzListNewBean clazzListNewBean = clazzListNewBeans.get(i);
                String name;
                // A null student list counts as zero chosen students.
                int size = clazzListNewBean.getStudentInfoList() != null
                        ? clazzListNewBean.getStudentInfoList().size() : 0;
                // The tab shows the bare class name when the whole class was assigned or no
                // students are listed. Otherwise it shows the chosen count; for a class named 三班
                // with 3 listed students the label is 三班(指定3人).
                if ("全部学生".equalsIgnoreCase(clazzListNewBean.getStudentNames())
                        || TextTools.isEmpty(clazzListNewBean.getStudentInfoList())) {
                    name = clazzListNewBean.getClazzName();
                } else {
                    name = clazzListNewBean.getClazzName() + "(指定" + size + "人)";
                }
                // Stores a suffix on the bean, for example (指定学生3人), which showClazzBzzyInfo
                // appends after the class name in the details text.
                if (!TextTools.isEmpty(clazzListNewBean.getStudentInfoList())) {
                    clazzListNewBean.setName("(指定学生" + size + "人)");
                }
                textView.setText(name);
                // Remembers the first tab so the initial call below highlights it without a click.
                if (i == 0) {
                    currentTvName = textView;
                }
                // Each listener captures its own bean, so tapping a tab always shows that tab's
                // class.
                textView.setOnClickListener(view -> showClazzBzzyInfo(clazzListNewBean, view));
                flexboxLayout.addView(childView, layoutParams);
            }
            showClazzBzzyInfo(clazzListNewBeans.get(0), currentTvName);
        }
    }

    /**
     * On the first call currentTvName is already the target view, so it is reset to grey and then
     * immediately set to green; later calls grey out the previous tab first.
     */
    private void showClazzBzzyInfo(ClazzListNewBean clazzListNewBean, View view) {
        TextView textView1 = (TextView) view;
        if (currentTvName != null) {
            currentTvName.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
            currentTvName.setBackgroundResource(R.drawable.btn_white_round3);
        }
        textView1.setTextColor(ContextCompat.getColor(this, R.color.white));
        textView1.setBackgroundResource(R.drawable.btn_green_round9);
        currentTvName = textView1;
        List<CreateHomeworkSuccessBean.HomeworksBean> homeworksBeans = mCreateHomeworkSuccessBean.getHomeworks();
        // Empty bean used as the fallback. If no homework carries this class id, the details show
        // that bean's default values rather than another class's data.
        homeworksBean = new CreateHomeworkSuccessBean.HomeworksBean();

        for (int j = 0; j < homeworksBeans.size(); j++) {
            String clazzId = homeworksBeans.get(j).getClazzId();
            if (clazzListNewBean.getId().equals(clazzId)) {
                homeworksBean = homeworksBeans.get(j);
                break;
            }
        }

        // When a time string does not parse, the calendar keeps the current moment, so the screen
        // shows the current time instead of failing.
        Date sDate = Utils.stringToDate(homeworksBean.getPublishTime());
        Calendar startCal = Calendar.getInstance();
        if (sDate != null) {
            startCal.setTime(sDate);
        }
        Date eDate = Utils.stringToDate(homeworksBean.getEndTime());
        Calendar endCal = Calendar.getInstance();
        if (eDate != null) {
            endCal.setTime(eDate);
        }
        // Each time becomes the weekday from Utils.getWeek, a space, then a pattern such as 05月08日
        // 14:30.
        String startTime = Utils.getWeek(startCal) + " " + Utils.dateToString(startCal.getTime(), "MM月dd日 HH:mm");
        String endTime = Utils.getWeek(endCal) + " " + Utils.dateToString(endCal.getTime(), "MM月dd日 HH:mm");
        String clazzIdsName = "";
        // Takes the chosen-students suffix set in showClazzInfo, or nothing when the whole class
        // was assigned.
        if (!TextUtils.isEmpty(clazzListNewBean.getName())) {
            clazzIdsName = clazzListNewBean.getName();
        }

        // When the student list is null, studentNum is 0. That value goes into the share URL.
        if (clazzListNewBean.getStudentInfoList() != null) {
            studentNum = clazzListNewBean.getStudentInfoList().size();
        } else {
            studentNum = 0;
        }

        // The &nbsp; runs pad the shorter labels so the values line up. 班级号 gets four of them and
        // 题量 gets seven. This HTML is also what the copy button puts on the clipboard once the
        // tags are stripped.
        currentDetails = "布置班级&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                clazzListNewBean.getGradeName() + "-" + clazzListNewBean.getClazzName() + clazzIdsName +
                "</font><br /><br />&nbsp;&nbsp;&nbsp;&nbsp;班级号&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                clazzListNewBean.getClazzNo() +
                "</font><br /><br />布置老师&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                clazzListNewBean.getTeacherName()+
                "</font><br /><br />开始时间&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                startTime+
                "</font><br /><br />截止时间&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                endTime+
                "</font><br /><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;题量&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                homeworksBean.getNum()+
                "题</font><br /><br />预计用时&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                homeworksBean.getFinishTime()  +
                "分钟</font><br /><br />老师留言&nbsp;&nbsp;&nbsp;<font color='#333333'>" +
                (TextUtils.isEmpty(homeworksBean.getLeaveMessage()) ? "暂无" : homeworksBean.getLeaveMessage()) +
                "</font>";
        // Renders the same HTML string that the copy button later converts to plain text.
        TextViewUtils.setTextFromHtml(getTextView(R.id.tv_homework_details), currentDetails);
        // The homework title above the details follows the selected class as well.
        getTextView(R.id.tv_hk_name).setText(homeworksBean.getHomeworkName());
    }

    ShareDialog shareDialog;

    /**
     * 获取inflater
     */
    protected View createViewById(int resource) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(resource, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setError(HttpErrorItem error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue: // 继续布置
                startActivity(GroupHomeActivity.newIntent(this, homeworkType));
                finish();
                break;
            case R.id.btn_check: // 批改练习
                startActivity(CheckPracticeActivity.newIntent(this, subjectType));
                finish();
                break;
            case R.id.iv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Line-break tags are turned into line breaks and the other tags are removed, so
                // the pasted notice keeps one label and value per line.
                ClipData clipData = ClipData.newPlainText("simple text", TextTools.stripHtmlWithLineBreaks(currentDetails));
                // The success toast appears only when the clipboard service was actually obtained.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                    showToast("通知文字复制成功，可直接黏贴至家长群！");
                }
                break;
            // 以下分享
            case R.id.iv_qw:
                ShareItem shareItem = getShareItem();
                if (shareItem == null) {
                    showToast("此次练习不支持分享！");
                    return;
                }
                QWHelper.getInstance(this).shareToQYWeixin(shareItem);
                addPoint();
                break;
            case R.id.iv_dingding:
                ShareItem shareItem1 = getShareItem();
                if (shareItem1 == null) {
                    showToast("此次练习不支持分享！");
                    return;
                }
                DdHelper.getInstance(this).shareToDd(shareItem1);
                addPoint();
                break;
            case R.id.weichat_friend:
                // 调起微信分享
                ShareItem shareItem2 = getShareItem();
                if (shareItem2 == null) {
                    showToast("此次练习不支持分享！");
                    return;
                }
                WXHelper.getInstance(this).shareToWeixin(shareItem2);
                addPoint();
                break;
            case R.id.weichat_timeline:
                // 调起微信分享
                ShareItem shareItem3 = getShareItem();
                if (shareItem3 == null) {
                    showToast("此次练习不支持分享！");
                    return;
                }
                WXHelper.getInstance(this).shareToPengyouQuan(shareItem3);
                addPoint();
                break;
            case R.id.qq:
                ShareItem shareItem5 = getShareItem();
                if (shareItem5 == null) {
                    showToast("此次练习不支持分享！");
                    return;
                }
                // The QQ callbacks only show toasts, and addPoint below runs whether the share
                // then completes, fails or is cancelled.
                QQShareHelper.getInstance(this).qqShare(NewBzzySuccessActivity.this, shareItem5, false, new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object o) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                addPoint();
                break;
        }
    }

    /**
     * 上报分享，计算积分
     */
    private void addPoint() {
        try {
            ShareMgr.getInstance().sendPracticeShare(GloableParams.getCurrUserId(),
                    homeworksBean.getClazzId(), homeworksBean.getHomeworkId());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null only while no class has been selected. Otherwise the item is built from the
     * selected homework.
     */
    private ShareItem getShareItem() {
        if (homeworksBean == null)
            return null;
        String subject;
        String message;
        // English is the default, so english and any unrecognised subject type both get the
        // English name and message.
        String name = "英语";
        switch (subjectType) {
            case "chinese":
                name = "语文";
                message = "今天的语文练习单如下，请家长查收";
                break;
            case "math":
                name = "数学";
                message = "今天的数学练习单如下，请家长查收";
                break;
            case "english":
            default:
                message = "今天的英语练习单如下，请家长查收";
        }
        // The title reads, for example, [数学] plus the homework name.
        subject = "[" + name + "] " + homeworksBean.getHomeworkName();

        String homeworkId = homeworksBean.getHomeworkId();
        String clazzId = homeworksBean.getClazzId();
        String url = "";
        // homeworkType chooses the share link format. Type "4" fills user, homework, class and app
        // id. Type "6" and every other type add studentNum as a fifth value, in two different link
        // formats.
        if ("4".equals(homeworkType)) {
            url = String.format(Constants.TCH_HOMEWORK_DETAILS_SHARE,
                    GloableParams.getCurrUserId(),
                    homeworkId,
                    clazzId,
                    GloableParams.getAppId());
        } else if ("6".equals(homeworkType)) {
            url = String.format(Constants.HOMEWORK_WHOLE_DETAILS_SHARE,
                    GloableParams.getCurrUserId(),
                    homeworkId,
                    clazzId,
                    GloableParams.getAppId(),
                    studentNum);
        } else {
            url = String.format(Constants.HOMEWORK_DETAILS_SHARE,
                    GloableParams.getCurrUserId(),
                    homeworkId,
                    clazzId,
                    GloableParams.getAppId(),
                    studentNum);
        }

        ShareItem shareItem4 = new ShareItem();
        shareItem4.setTitle(subject);
        shareItem4.setDesc(message);
        shareItem4.setTarget(url);
        // The cover image comes from the global base constants for every share target, not only
        // QQ.
        shareItem4.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        return shareItem4;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The presenter callbacks below are left empty, because this screen takes all its data from
     * the intent.
     */
    @Override
    public void setBzzyList(List<ZybItem> zybItems) {

    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> resultList) {

    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean resultList) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> list) {

    }


    @Override
    public void setzybPackageItem(ZybPackageItem resultList) {

    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> resultList) {

    }

    @Override
    public void setQuestionList(List<ZybKwItem> kwList) {

    }

}
