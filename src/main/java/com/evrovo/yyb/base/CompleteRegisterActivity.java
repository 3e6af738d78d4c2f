/*
 * Shows the last screen of registration. It greets the current user by phone number and offers
 * three actions: complete the profile, open an applet for perks, or go straight to the main
 * screen. Each of the three click handlers first records a tracking event through saveUserClick.
 * The profile and go handlers then call openMainActivity, which starts MainActivity and closes the
 * registration-flow and login screens held in ActivityCollector. The toolbar home button and the
 * system back key both replay the go button's click, so leaving follows the same path as tapping
 * it.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.user.UserLoginActivity;

import java.net.URLEncoder;
import java.util.Calendar;

public class CompleteRegisterActivity extends BaseActivity {

    private TextView mGoBtn;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CompleteRegisterActivity.class);
        return intent;
    }

    /**
     * Stores the flag under the key isJuniorHighSchool, the same key initView reads back with
     * false as its default.
     */
    public static Intent newIntent(Context context, boolean isJuniorHighSchool) {
        Intent intent = new Intent(context, CompleteRegisterActivity.class);
        intent.putExtra("isJuniorHighSchool", isJuniorHighSchool);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.complete_register_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("完成注册");
        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textPrimary
        ));
        getIntent().getBooleanExtra("isJuniorHighSchool", false);
        // A white toolbar and status bar with dark status icons keep the black back arrow and text
        // readable on the light background.
        mToolbar.setBackgroundResource(R.color.white);
        setToolbarCustomTheme();
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        // Relies on a logged-in user being present, since getPhone is called on it directly when
        // building the greeting.
        User currUser = GloableParams.getCurrUser();
        TextView etStuName = getTextView(R.id.tv_stu_name);
        etStuName.setText(String.format("Hi，%s同学，欢迎你加入%s的大家庭。", currUser.getPhone(), GloableParams.getShowName(false)));
        // MainActivity is started before UserInfoActivity, so the profile page lands on top and
        // going back from it returns to the main screen, while openMainActivity's cleanup removes
        // the registration pages underneath.
        getTextView(R.id.tv_point).setOnClickListener(view -> {
            saveUserClick("去完善个人信息", "100211");
            openMainActivity();
            startActivity(UserInfoActivity.newIntent(CompleteRegisterActivity.this, 0, false, true));
        });
        getTextView(R.id.tv_subscribe).setOnClickListener(view -> {
            // Any failure here, including the checked exception from URL encoding, is only logged,
            // so the tap cannot crash the screen.
            try {
                saveUserClick("添加福利官获取福利", "100210");
                WXHelper wxHelper = WXHelper.getInstance(this);
                // The inner QR-code URL is filled with "2" and the current user id, then
                // URL-encoded as UTF-8 so its own ? and & stay inside the link parameter instead
                // of splitting the outer query.
                String path = "pages/entrance/entrance?source=h5&link=" + URLEncoder.encode(String.format(Constants.SYYL_SCHOOL_QR_CODE_URL, "2", GloableParams.getCurrUserId()), "UTF-8");
                wxHelper.openApplet(path);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });

        mGoBtn = findViewById(R.id.btn_go);
        // text keeps the full show name for the tracking content, while the label drops the 安卓
        // substring; e.g. a show name "X安卓" gives the label "去体验X" but logs "去体验X安卓".
        String text = String.format("去体验%s", GloableParams.getShowName(false));
        mGoBtn.setText(text.replace("安卓", ""));
        mGoBtn.setOnClickListener(view -> {
            saveUserClick(text, "100212");
            openMainActivity();
        });

        TextView tvToStudy = findViewById(R.id.tv_to_study);
        tvToStudy.setText(String.format("什么也不用做，赶紧去体验%s的海量学习资源吧！", GloableParams.getShowName(false)));

        // For the AiZhi variant the gift and subscribe rows are hidden, so the applet action
        // cannot be reached, and the two remaining rows get their own left icons.
        if (GloableParams.isAiZhi()) {
            ViewUtils.setVisibility(findViewById(R.id.tv_gift), View.GONE);
            ViewUtils.setVisibility(findViewById(R.id.tv_subscribe), View.GONE);
            getTextView(R.id.tv_complete_userInfo).setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.register_complete_icon1), null, null, null);
            tvToStudy.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.register_complete_icon2), null, null, null);
        }
    }

    /**
     * Builds one button-click record with this page's fixed column and catalog ids and stamps it
     * with the current epoch milliseconds as a string. It then hands the JSON text to
     * Utils.saveActionData. Only content and contentId differ between buttons.
     */
    private void saveUserClick(String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("首页注册");
        kvBean.setColumnId("10105");
        kvBean.setCatalogName("完成注册");
        kvBean.setCatalogId("100112");
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void initData() {

    }

    /**
     * Starts the main screen first, then removes the flow screens; this activity's own class is on
     * that list, so it closes too.
     */
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(CompleteRegisterActivity.this, MainActivity.class);
        startActivity(intent);
        finishOtherPage();
    }

    protected boolean hasBackButton() {
        return false;
    }

    /**
     * 设置ToolBar左侧返回按钮
     */
    protected void setToolbarCustomTheme() {
        // Swaps the up indicator only when both the drawable and the action bar exist, avoiding a
        // null dereference.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }


    private void finishOtherPage() {
        // Stepping i back after a kill checks the same index again, so when killActivity drops the
        // entry from the list, the element that moves into its slot is still examined.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity a = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName = a.getClass().getSimpleName();
            // Closes the school, grade and book-version registration steps, this screen and the
            // login screen; every other collected activity, MainActivity included, stays.
            if (activityName.equals(NewStuRegSchoolActivity.class.getSimpleName()) ||
                    activityName.equals(NewRegGradeActivity.class.getSimpleName()) ||
                    activityName.equals(SelectBookVersionActivity.class.getSimpleName()) ||
                    activityName.equals(CompleteRegisterActivity.class.getSimpleName()) ||
                    activityName.equals(UserLoginActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(a);
                i--;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A toolbar home tap is routed to the go button, so it logs the same event and opens the
        // main screen before the base handler runs.
        if (item.getItemId() == android.R.id.home) {
            if (mGoBtn != null) {
                mGoBtn.performClick();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and the go-button click then records the event and
        // opens the main screen.
        super.onBackPressed();
        if (mGoBtn != null) {
            mGoBtn.performClick();
        }
    }
}
