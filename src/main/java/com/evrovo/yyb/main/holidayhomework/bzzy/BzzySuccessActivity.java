/*
 * Shows the result screen after homework has been assigned and offers three actions: assign again,
 * return home, or share a link. `initView` reads the assignment details from the launching intent
 * and joins the class ids into one comma-separated string, which both share paths use later. It
 * also closes the earlier assignment screens still on the activity stack. On share, a `type` of
 * "-1" builds a single-practice link, with its title chosen by subject and its URL format chosen
 * by `homeworkType`; any other type builds a holiday-homework list link. `onActivityResult` hands
 * results to the open share dialog, and every presenter view callback here is empty.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkFinalActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.CustomMultHomeworkDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupConfirmHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupHomeActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity;
import com.evrovo.yyb.clazz.teacher.mgr.ShareMgr;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.holidayhomework.ZybActivity;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;
import com.evrovo.yyb.main.holidayhomework.publichomework.PublicHomeworkListActivity;

import java.util.ArrayList;
import java.util.List;

public class BzzySuccessActivity extends BaseActivity<BzzyPresenter> implements IBzzyView {

    /**
     * Selects the share path: "-1" means a single practice. Any other value is passed into the
     * holiday list URL as is.
     */
    private String mType;

    private CreateHomeworkSuccessBean mCreateHomeworkSuccessBean;

    private String subjectType;

    /**
     * Stays null when the launching intent carries no "mClazzIds" extra. It is also handed to the
     * friend-share report.
     */
    private List<String> mAllClazzIds;

    private String homeworkType;

    /**
     * Filled once in `initView` with the class ids joined by commas. Both link formats insert it.
     */
    private StringBuilder shareClazzId;

    /**
     * Read with a default of 0, so an intent built by the first `newIntent` gives 0 here.
     */
    private int planNum;
    /**
     * Only the second `newIntent` puts this extra, so it is null for intents from the first.
     */
    private String holidayId;
    /**
     * Kept in a field so `onActivityResult` can pass results to whichever share dialog was opened
     * last.
     */
    ShareDialog shareDialog;

    /**
     * The builder is created before `initView` runs, so appending to it and formatting it in share
     * links never meets null.
     */
    public BzzySuccessActivity() {
        shareClazzId = new StringBuilder();
    }

    /**
     * All setup runs here; `initData` does nothing.
     */
    @Override
    protected void initView() {
        setToolBarTitle("布置成功");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "bzzySuccess", "bzzySuccess", "bzzySuccess");

        getButton(R.id.zyb_back_btn).setOnClickListener(this);
        getButton(R.id.zyb_again_btn).setOnClickListener(this);
        getButton(R.id.zyb_share).setOnClickListener(this);

        homeworkType = getIntent().getStringExtra("homeworkType");

        mType = getIntent().getStringExtra("type");

        subjectType = getIntent().getStringExtra("subjectType");

        holidayId = getIntent().getStringExtra("holidayId");

        mAllClazzIds = getIntent().getStringArrayListExtra("mClazzIds");

        planNum = getIntent().getIntExtra("planNum", 0);

        getIntent().getParcelableArrayListExtra("clazzListNewBeanList");

        // Puts a comma after every id but the last. For example, ["101","102","103"] becomes
        // "101,102,103". A null or empty list leaves the builder empty.
        if (mAllClazzIds != null) {
            if (mAllClazzIds.size() > 0) {
                for (int i = 0; i < mAllClazzIds.size(); i++) {
                    if (i != mAllClazzIds.size() - 1) {
                        shareClazzId.append(mAllClazzIds.get(i)).append(",");
                    } else {
                        shareClazzId.append(mAllClazzIds.get(i));
                    }
                }
            }
        }

        // May be null; both share branches check it before reading homeworks.
        mCreateHomeworkSuccessBean = getIntent().getParcelableExtra("createHomeworkSuccessBean");

        // The presenter is created, but every view callback it can call on this screen is empty.
        mPresenter = new BzzyPresenter(this);

        // Closes the listed earlier screens so that back navigation does not return into the
        // finished flow. Stepping `i` back after each kill checks the same slot again; this
        // matters when `killActivity` shrinks the stack list, because otherwise the entry that
        // moves into that slot would be skipped.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);

            String activityName = activity.getClass().getSimpleName();

            if (activityName.equals(BzzyActivity.class.getSimpleName()) || activityName.equals(ZybActivity.class.getSimpleName())
                    || activityName.equals(PublicHomeworkListActivity.class.getSimpleName()) || activityName.equals(YlzyActivity.class.getSimpleName())
                    || activityName.equals(BzzySubmitActivity.class.getSimpleName()) || activityName.equals(CreateHomeworkFinalActivity.class.getSimpleName())
                    || activityName.equals(CreateHomeworkActivity.class.getSimpleName()) || activityName.equals(AssignDetailActivity.class.getSimpleName())
                    || activityName.equals(HomeworkHistoryActivity.class.getSimpleName()) || activityName.equals(CustomMultHomeworkDetailActivity.class.getSimpleName())
                    || activityName.equals(BzzyCourseActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }

        // Only the practice type shows the points tip.
        if ("-1".equals(mType)) {
            TextView textview = getTextView(R.id.share_tips_textview);
            textview.setVisibility(View.VISIBLE);
            // Falls back to the built-in tip when the layout's text is empty.
            String tips = TextTools.toString(textview.getText());
            if (TextUtils.isEmpty(tips)) {
                tips = "该清单首次分享 +5 积分，班级学生需达10人及以上。（每天最多获2次积分）";
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
            // Colours the two characters of "+5" red. In the default tip, "+" sits at index 8,
            // after seven characters and a space, so the span covers 8 to 10.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), tips.indexOf("+5"), tips.indexOf("+5") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textview.setText(spannableString);
        }

        // A second sweep closes the group-assignment screens. Any error is swallowed so that the
        // success screen still finishes setting up.
        try {
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);

                String activityName = activity.getClass().getSimpleName();

                if (activityName.equals(GroupHomeActivity.class.getSimpleName())
                        || activityName.equals(AssignDetailActivity.class.getSimpleName())
                        || activityName.equals(GroupConfirmHomeworkActivity.class.getSimpleName())
                        || activityName.equals(CreateHomeworkFinalActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    i--;
                }
            }

        } catch (Throwable e) {

        }
    }

    /**
     * Builds the intent for the practice path. It sets no `holidayId` or `planNum`. `clazzIds`
     * must be an `ArrayList` or null, or the cast throws `ClassCastException`.
     */
    public static Intent newIntent(Context packageContext, String type, CreateHomeworkSuccessBean mCreateHomeworkSuccessBean, List<String> clazzIds,
                                   String subjectType, String homeworkType) {
        Intent intent = new Intent(packageContext, BzzySuccessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("createHomeworkSuccessBean", mCreateHomeworkSuccessBean);
        intent.putStringArrayListExtra("mClazzIds", (ArrayList<String>) clazzIds);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("homeworkType", homeworkType);
        return intent;
    }

    /**
     * Builds the intent for the holiday path. It adds `holidayId`, `planNum` and the class beans
     * but no `subjectType`. Both lists must be `ArrayList` instances or null, because of the
     * casts.
     */
    public static Intent newIntent(Context context, String type, String holidayId, CreateHomeworkSuccessBean mCreateHomeworkSuccessBean,
                                   List<String> clazzIds, List<ClazzListNewBean> mClazzListNewBeans, String homeworkType, int planNum) {
        Intent intent = new Intent(context, BzzySuccessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("holidayId", holidayId);
        intent.putStringArrayListExtra("mClazzIds", (ArrayList<String>) clazzIds);
        intent.putExtra("createHomeworkSuccessBean", mCreateHomeworkSuccessBean);
        intent.putParcelableArrayListExtra("clazzListNewBeanList", (ArrayList<ClazzListNewBean>) mClazzListNewBeans);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("planNum", planNum);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // Layout shared with the other success screen that holds these three buttons.
        return R.layout.zyb_success_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each button that navigates away also finishes this screen, so it is not left on the
        // stack.
        switch (v.getId()) {
            case R.id.zyb_again_btn://再次布置
                // Opens the assignment type selector to start a new assignment.
                startActivity(SelectCreateHomewordActivity.newIntent(this));
                finish();
                break;
            case R.id.zyb_back_btn://返回首页
                // Starts `MainActivity` explicitly, since the earlier screens were closed in
                // `initView`.
                startActivity(new Intent(BzzySuccessActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.zyb_share://分享清单链接
                if ("-1".equals(mType)) {
                    // Guards the `get(0)` below: a missing bean or an empty homework list shows a
                    // toast and stops the share.
                    if (mCreateHomeworkSuccessBean == null
                            || mCreateHomeworkSuccessBean.getHomeworks() == null
                            || mCreateHomeworkSuccessBean.getHomeworks().isEmpty()) {
                        showToast("此次练习不支持分享！");
                        return;
                    }
                    // Only the first homework of the batch is shared on this path.
                    String homeworkId = mCreateHomeworkSuccessBean.getHomeworks().get(0).getHomeworkId();

                    String title = "";
                    String content = "";
                    // Chooses the share title by subject. A subject other than these three leaves
                    // the title empty.
                    switch (subjectType) {
                        case "chinese":
                            title = "今天的语文练习单如下，请家长查收";
                            break;
                        case "english":
                            title = "今天的英语练习单如下，请家长查收";
                            break;
                        case "math":
                            title = "今天的数学练习单如下，请家长查收";
                            break;
                    }

                    // Type "4" uses a format with four arguments. Types "6" and every other value
                    // use formats that take a fifth argument, passed here as 0.
                    if ("4".equals(homeworkType)) {
                        content = String.format(Constants.TCH_HOMEWORK_DETAILS_SHARE,
                                GloableParams.getCurrUserId(),
                                homeworkId,
                                shareClazzId,
                                GloableParams.getAppId());
                    } else if ("6".equals(homeworkType)) {
                        content = String.format(Constants.HOMEWORK_WHOLE_DETAILS_SHARE,
                                GloableParams.getCurrUserId(),
                                homeworkId,
                                shareClazzId,
                                GloableParams.getAppId(),
                                0);
                    } else {
                        content = String.format(Constants.HOMEWORK_DETAILS_SHARE,
                                GloableParams.getCurrUserId(),
                                homeworkId,
                                shareClazzId,
                                GloableParams.getAppId(),
                                0);
                    }

                    // The dialog is named after the first homework. Its callback runs when the
                    // user picks a share target.
                    shareDialog = ShareDialog.newDialog(mCreateHomeworkSuccessBean.getHomeworks().get(0).getHomeworkName(), title, content, null, new ShareDialog.Click() {
                        @Override
                        public void Click(boolean isFriend) {
                            // Only a friend share is reported to `ShareMgr`, with all class ids
                            // and the first homework id. Errors from the report are swallowed so
                            // they cannot affect the dialog.
                            if (isFriend) {
                                try {
                                    ShareMgr.getInstance().sendPracticeShare(GloableParams.getCurrUserId(), mAllClazzIds, mCreateHomeworkSuccessBean.getHomeworks().get(0).getHomeworkId());
                                } catch (Throwable th) {
                                }
                            }
                        }
                    });
                    // The dialog object passes itself as the dialog to show.
                    shareDialog.showDialog(this, shareDialog);
                } else {
                    String homeworkId = "";
                    // Same guard as the practice path: without homeworks nothing can be shared.
                    if (mCreateHomeworkSuccessBean == null
                            || mCreateHomeworkSuccessBean.getHomeworks() == null
                            || mCreateHomeworkSuccessBean.getHomeworks().isEmpty()) {
                        showToast("此次练习不支持分享！");
                        return;
                    }

                    // Joins every homework id with commas. For example, ids "a" and "b" give
                    // "a,b": the comma is added only once `homeworkId` is non-empty.
                    for (int i = 0; i < mCreateHomeworkSuccessBean.getHomeworks().size(); i++) {
                        if (!TextUtils.isEmpty(homeworkId)) {
                            homeworkId += ",";
                        }
                        homeworkId += mCreateHomeworkSuccessBean.getHomeworks().get(i).getHomeworkId();
                    }

                    String title = "假期练习";
                    // The message names the course taken from the global user info.
                    String content = "【" + GloableParams.getOtherInfoBean().getCourseName() + "】老师布置了本学期的假期练习，请各位家长督促自己的孩子及时完成哦！";
                    // Fills the list URL with user id, holiday id, joined class ids and type, then
                    // a label run through `getUTF8XMLString` twice. For example, `planNum` 7 gives
                    // "7天假期练习" before encoding.
                    String url = String.format(Constants.HOLIDAY_HOMEWORK_LIST,
                            GloableParams.getCurrUserId(), holidayId, shareClazzId, mType,
                            Utils.getUTF8XMLString(Utils.getUTF8XMLString(planNum + "天假期练习")));
                    // The static helper returns the dialog it shows, which is kept for
                    // `onActivityResult`.
                    shareDialog = ShareDialog.showDialog(this, title, content, url, null, 0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Presenter callbacks are part of `IBzzyView`, and this screen does nothing with them.
     */
    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> zybPackageItems) {
    }

    @Override
    public void setQuestionList(List<ZybKwItem> zybKwItems) {
    }

    @Override
    public void setzybPackageItem(ZybPackageItem data) {
    }

    /**
     * Left empty like the other view callbacks; this screen requests nothing from the presenter.
     */
    @Override
    public void setBzzyList(List<ZybItem> zybItems) {

    }

    /**
     * Errors from the presenter are ignored here.
     */
    @Override
    public void setError(HttpErrorItem item) {
    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> clazzSubjectCountBeans) {
    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> arrangedHolidaySubjectCountBeans) {
    }

    /**
     * Publishing happens on earlier screens, so this screen ignores the result.
     */
    @Override
    public void setPublish(CreateHomeworkSuccessBean createHomeworkSuccessBean) {
    }

    /**
     * Share results come back through the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is null until a share dialog has been opened, so nothing is forwarded before
        // that.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

}
