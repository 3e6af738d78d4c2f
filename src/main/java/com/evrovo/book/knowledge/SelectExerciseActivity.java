/*
 * Shows a swipeable carousel of practice levels for one unit, lets the user pick a level and start
 * answering it. initData copies the intent extras into fields, builds the banner from the level
 * list and keeps selectPosition in step with the visible page. showCompleteStatus redraws the
 * result line and start button for that page. startAnswer copies the unit context onto the chosen
 * level bean, loads its questions through the presenter, records study-completion info, then opens
 * the answer screen: after a countdown animation when the button was tapped, or at once when a
 * preselected level starts automatically.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SelectExerciseActivity extends BaseActivity<ModulePresenter> {

    /**
     * Null when the "levelBeans" extra is absent; showCompleteStatus and startAnswer both index it
     * with selectPosition, so that value must stay within the list's range.
     */
    private ArrayList<BreakThroughLevelBean> levelBeans;
    /**
     * Starts at hasLevel and afterwards follows the banner's selected page.
     */
    private int selectPosition;

    private Banner mBanner;

    private String unitName;
    private String unitId;
    private String moduleConfigId;
    private String from;
    private String planModuleId;
    private String studyPlanId;
    private String reviewId;
    /**
     * Used only as a flag: any non-empty value makes initData start answering immediately.
     */
    private String selectLever;
    /**
     * startAnswer may overwrite chapterId with an empty string, and that new value is what it
     * passes on to the answer screen.
     */
    String chapterId;
    String resourceId;
    /**
     * Index of the page the banner opens on; it is 0 when the extra is missing.
     */
    private int hasLevel;

    /**
     * With this variant from, the plan and review ids and selectLever stay null and hasLevel reads
     * as 0, so the banner opens on the first level and nothing starts automatically.
     */
    public static Intent newIntent(Context context,
                                   List<BreakThroughLevelBean> levelBeans,
                                   String unitName,
                                   String unitId,
                                   String moduleConfigId,
                                   String chapterId,
                                   String resourceId) {
        Intent intent = new Intent(context, SelectExerciseActivity.class);
        // The cast needs the list to be an ArrayList at runtime, otherwise it throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("levelBeans", (ArrayList<? extends Parcelable>) levelBeans);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleConfigId", moduleConfigId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("resourceId", resourceId);
        return intent;
    }

    /**
     * Carries plan and review context and the auto-start flag but no chapter or resource, so
     * startAnswer records no completion info for screens opened this way.
     */
    public static Intent newIntent(Context context,
                                   List<BreakThroughLevelBean> levelBeans,
                                   String unitName,
                                   String unitId,
                                   String moduleConfigId,
                                   String from,
                                   String planModuleId,
                                   String studyPlanId,
                                   String reviewId, int hasLevel, String selectLever) {
        Intent intent = new Intent(context, SelectExerciseActivity.class);
        intent.putParcelableArrayListExtra("levelBeans", (ArrayList<? extends Parcelable>) levelBeans);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleConfigId", moduleConfigId);
        intent.putExtra("from", from);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("hasLevel", hasLevel);
        intent.putExtra("selectLever", selectLever);
        return intent;
    }

    /**
     * Full variant: everything the other two factories set, so it supports both auto-start and
     * completion tracking.
     */
    public static Intent newIntent(Context context,
                                   List<BreakThroughLevelBean> levelBeans,
                                   String unitName,
                                   String unitId,
                                   String moduleConfigId,
                                   String from,
                                   String planModuleId,
                                   String studyPlanId,
                                   String reviewId, int hasLevel, String selectLever,
                                   String chapterId,
                                   String resourceId) {
        Intent intent = new Intent(context, SelectExerciseActivity.class);
        intent.putParcelableArrayListExtra("levelBeans", (ArrayList<? extends Parcelable>) levelBeans);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleConfigId", moduleConfigId);
        intent.putExtra("from", from);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("hasLevel", hasLevel);
        intent.putExtra("selectLever", selectLever);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("resourceId", resourceId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_exercise_activity;
    }

    @Override
    protected void initView() {
        // initData uses mBanner, so it depends on this assignment having run first.
        mBanner = $(R.id.banner);

        mToolbar.setBackgroundResource(R.color.blue2);
        setToolbarCustomTheme();
        setToolBarTitle("");
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.blue2);

        //开始练习
        getButton(R.id.btn_start).setOnClickListener(v -> {
            startAnswer(false);
        });

        getTextView(R.id.tv_record).setOnClickListener(v -> BroadcastUtils.openActivity(this, 129, null));
    }

    /**
     * initClick is true only for the automatic start from initData, which skips the countdown
     * dialog; a button tap passes false.
     */
    private void startAnswer(boolean initClick) {
        showLoading();
        // The bean is changed in place and the same object is handed to the answer screen, so
        // these setters carry the unit and plan context forward.
        BreakThroughLevelBean bean = levelBeans.get(selectPosition);
        bean.setUnitName(unitName);
        bean.setUnitId(unitId);
        bean.setModuleId(moduleConfigId);
        bean.setFrom(from);
        bean.setStudyPlanId(studyPlanId);
        bean.setReviewModuleId(planModuleId);
        bean.setReviewId(reviewId);

        // The question count is sent as text, for example 10 becomes "10".
        mPresenter.queryapplevelquestion(bean.getId(), bean.getQuestionNum() + "", new BaseHttpViewListener<QuestionItem>() {
            @Override
            public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> listData, int rowCount, Object... obj) {
                hideLoading();
                // Stored as "chapterId,levelId,resourceId". With chapterId null, resourceId "r7"
                // and level id "5", the else branch gives ",5,r7". When both ids are empty nothing
                // is recorded.
                if (!TextUtils.isEmpty(chapterId)) {
                    GloableParams.setStudyCompleteInfo(chapterId + "," + bean.getId() + "," + resourceId);
                } else if (!TextUtils.isEmpty(resourceId)) {
                    chapterId = "";
                    GloableParams.setStudyCompleteInfo(chapterId + "," + bean.getId() + "," + resourceId);
                }
                if (initClick) {
                    startActivity(KnowAndGramActivity.newIntent(SelectExerciseActivity.this, "", "", listData,
                            false, null, null, null, false, false, bean.getName(), true, bean, chapterId, resourceId));
                    // Finishing removes this picker from the back stack, so leaving the answer
                    // screen does not return here.
                    finish();
                } else {
                    CountDownTimeAnimDialog.showDialog(SelectExerciseActivity.this, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
                        @Override
                        public void animComplete() {
                            startActivity(KnowAndGramActivity.newIntent(SelectExerciseActivity.this, "", "", listData,
                                    false, null, null, null, false, false, bean.getName(), true, bean, chapterId, resourceId));
                            finish();
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                // On failure only the loader and a toast change; the selection stays, so the user
                // can tap again.
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.test_break_back_icon);
        if (drawable != null && getSupportActionBar() != null)
            getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    @Override
    protected void initData() {
        levelBeans = getIntent().getParcelableArrayListExtra("levelBeans");
        unitName = getIntent().getStringExtra("unitName");
        unitId = getIntent().getStringExtra("unitId");
        moduleConfigId = getIntent().getStringExtra("moduleConfigId");
        from = getIntent().getStringExtra("from");
        planModuleId = getIntent().getStringExtra("planModuleId");
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        reviewId = getIntent().getStringExtra("reviewId");
        selectLever = getIntent().getStringExtra("selectLever");
        chapterId = getIntent().getStringExtra("chapterId");
        resourceId = getIntent().getStringExtra("resourceId");
        hasLevel = getIntent().getIntExtra("hasLevel", 0);

        getTextView(R.id.tv_title).setText(unitName);

        // startAnswer calls mPresenter, so the automatic start further down has to come after this
        // assignment.
        mPresenter = new ModulePresenter(this);

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                showCompleteStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Auto-play is off so pages change only by swiping. setCurrentPage(hasLevel) makes the
        // carousel open on the preselected level.
        mBanner.setAutoPlay(false)
                .setOffscreenPageLimit(3)
                .setBannerStyle(0)
                .setBannerAnimation(Transformer.Scale)
                .setCurrentPage(hasLevel)
                .setPages(levelBeans, new CustomViewHolder())
                .start();

        // Selection and status are set directly to the initial page instead of waiting for the
        // page listener.
        selectPosition = hasLevel;
        showCompleteStatus();

        // The automatic start answers the level at hasLevel, because selectPosition was just set
        // to it.
        if (!TextUtils.isEmpty(selectLever)) {
            startAnswer(true);
        }
    }

    /**
     * Resets the views to the unattempted state first. The same views serve every page, so without
     * this reset a previous level's time, label and orange style would stay visible after swiping.
     */
    private void showCompleteStatus() {
        BreakThroughLevelBean bean = levelBeans.get(selectPosition);

        TextView textView = getTextView(R.id.tv_time);
        textView.setVisibility(View.GONE);
        Button button = getButton(R.id.btn_start);
        button.setText("开始答题");
        button.setBackgroundResource(R.drawable.btn_blue_button);

        // A non-empty tfRate is taken to mean the level has been attempted. Cost 95 and rate 80
        // show a red "95" seconds and a red "80%", and the button changes to the retry text and
        // orange background.
        if (!TextUtils.isEmpty(bean.getTfRate())) {
            textView.setVisibility(View.VISIBLE);

            String jstime = "<font color='#FF6B60'>" + bean.getCostSecond() + "</font>";
            String zql = "<font color='#FF6B60'>" + bean.getTfRate() + "%</font>";
            textView.setText(Utils.fromHtml("已练习&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;用时 " + jstime + "秒&nbsp;&nbsp;&nbsp;&nbsp;正确率 " + zql));

            button.setText("重新答题");
            button.setBackgroundResource(R.drawable.btn_orange_round2);
        }
    }

    /**
     * Static, so the holder keeps no reference to the activity; it gets a Context only through
     * createView.
     */
    private static class CustomViewHolder implements BannerViewHolder<BreakThroughLevelBean> {

        @Override
        public View createView(Context context, int position, BreakThroughLevelBean data) {
            // Inflated without a parent, so the banner adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.select_exercise_banner, null);

            ImageView iv_is_recommend = view.findViewById(R.id.iv_is_recommend);
            ImageView iv_level = view.findViewById(R.id.iv_level);
            TextView tv_level = view.findViewById(R.id.tv_level);
            TextView tv_remarks = view.findViewById(R.id.tv_remarks);

            tv_level.setText(data.getLevelName());
            tv_remarks.setText("- " + data.getName() + " -");
            // The icon is chosen by the first digit found, in the order 1, 2, 3, so "Level 12"
            // gets the level-1 icon. A name with none of these digits gets the level-3 icon, and
            // an empty name keeps the layout's default image.
            if (!TextUtils.isEmpty(data.getLevelName())) {
                if (data.getLevelName().contains("1")) {
                    iv_level.setImageResource(R.drawable.select_level1);
                } else if (data.getLevelName().contains("2")) {
                    iv_level.setImageResource(R.drawable.select_level2);
                } else if (data.getLevelName().contains("3")) {
                    iv_level.setImageResource(R.drawable.select_level3);
                } else {
                    iv_level.setImageResource(R.drawable.select_level3);
                }
            }
            // The badge shows only when recommendVal is exactly "1"; INVISIBLE keeps its space so
            // the layout does not shift between pages.
            iv_is_recommend.setVisibility("1".equals(data.getRecommendVal()) ? View.VISIBLE : View.INVISIBLE);

            return view;
        }
    }
}
