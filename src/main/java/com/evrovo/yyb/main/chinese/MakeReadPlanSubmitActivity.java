/*
 * Collects reading days and a chapter count for the chosen mode and saves the plan through
 * ChinesePresenter. initView reads the mode (default 1) and an optional existing plan. For modes 1
 * and 2, the days are picked in SelectPlanTimeDialog, while mode 3 fixes all seven days. If the
 * existing plan has the same mode, its days and count are prefilled. readTime, which holds
 * comma-separated day numbers, and selectText, which holds the checked radio label, are the shared
 * state the submit button checks before submitPlan. An existing plan asks for confirmation first,
 * and a successful save closes the plan screens and broadcasts "setting.plan.time".
 */
package com.evrovo.yyb.main.chinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.dialog.SelectPlanTimeDialog;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;

import java.util.List;

/**
 * 制订计划界面/调整计划界面
 */

public class MakeReadPlanSubmitActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Label of the checked button in rgCount, sent as the read count; it stays null until a button
     * is checked or a matching plan is prefilled.
     */
    private String selectText;
    /**
     * Mode 1, 2 or 3; it chooses the visuals and whether days can be picked, and it is sent as the
     * plan type.
     */
    private int type;
    private RadioGroup rgCount;
    private LadderreadHomepageBean.PlanBean planBean;
    private TextView tvTime;
    /**
     * Id of the existing plan, or null for a new one; it is passed to the save call whatever mode
     * is chosen.
     */
    private String id;
    /**
     * planType, planReadTime and planReadNum are used only to prefill the form when planType
     * matches the chosen mode.
     */
    private String planType;
    private String planReadTime;
    private int planReadNum;
    /**
     * Chosen days as numbers 1 to 7 separated by commas, e.g. "1,3,5"; when it is empty,
     * submission is blocked.
     */
    private String readTime;

    public static Intent newIntent(Context context, int type, LadderreadHomepageBean.PlanBean planBean) {
        Intent intent = new Intent(context, MakeReadPlanSubmitActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("planBean", planBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.make_read_plan_submit_activity;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to mode 1.
        type = getIntent().getIntExtra("type", 1);
        planBean = getIntent().getParcelableExtra("planBean");
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        if (planBean != null) {
            setToolBarTitle("调整计划");
            getButton(R.id.btn_submit_model).setText("修改阅读计划");
            planType = planBean.getPlanType();
            planReadTime = planBean.getReadTime();
            planReadNum = planBean.getReadNum();
            id = planBean.getId();
        } else {
            getButton(R.id.btn_submit_model).setText("提交阅读计划");
            setToolBarTitle("制订计划");
        }
        ImageView ivModel = getImageView(R.id.iv_model);
        TextView tvModel = getTextView(R.id.tv_model);
        TextView tvDay = getTextView(R.id.tv_day);
        tvTime = getTextView(R.id.tv_time);
        rgCount = (RadioGroup) $(R.id.rg_count);
        // Modes 1 and 2 make the time row clickable. Mode 3 registers no listener and fixes
        // readTime to all seven days, so its days cannot be changed.
        switch (type) {
            case 1:
                ivModel.setImageResource(R.drawable.make_read_submit_interest1);
                tvModel.setText("已经选择了兴趣模式");
                tvDay.setText("需要每周坚持阅读3天，加油！");
                getLinearLayout(R.id.ll_set_time).setOnClickListener(this);
                break;
            case 2:
                ivModel.setImageResource(R.drawable.make_read_submit_qinfen1);
                tvModel.setText("已经选择了勤奋模式");
                tvDay.setText("需要每周坚持阅读5天，加油！");
                getLinearLayout(R.id.ll_set_time).setOnClickListener(this);
                break;
            case 3:
                ivModel.setImageResource(R.drawable.make_read_submit_xb1);
                tvModel.setText("已经选择了学霸模式");
                tvDay.setText("需要每周坚持阅读7天，加油！");
                tvTime.setText("周一 周二 周三 周四 周五 周六 周日");
                readTime = "1,2,3,4,5,6,7";
                break;
        }
        // Prefill happens only when the string form of type equals planType; e.g. planType "2"
        // with type 2. Choosing a different mode starts with no count and, except in mode 3, no
        // days.
        if (String.valueOf(type).equals(planType) && !TextUtils.isEmpty(planReadTime)) {
            String[] split = planReadTime.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            // Each day number maps to its label followed by a space, except 7, which has no
            // trailing space; unknown tokens are skipped. For example, "1,3,7" gives "周一 周三 周日".
            for (String s : split) {
                switch (s) {
                    case "1":
                        stringBuilder.append("周一 ");
                        break;
                    case "2":
                        stringBuilder.append("周二 ");
                        break;
                    case "3":
                        stringBuilder.append("周三 ");
                        break;
                    case "4":
                        stringBuilder.append("周四 ");
                        break;
                    case "5":
                        stringBuilder.append("周五 ");
                        break;
                    case "6":
                        stringBuilder.append("周六 ");
                        break;
                    case "7":
                        stringBuilder.append("周日");
                        break;
                }
            }
            tvTime.setText(stringBuilder);
            // Checks the button whose label equals the saved count; e.g. planReadNum 10 checks the
            // button whose label is "10".
            for (int i = 0; i < rgCount.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) rgCount.getChildAt(i);
                String text = childAt.getText().toString();
                if (String.valueOf(planReadNum).equals(text)) {
                    childAt.setChecked(true);
                }
            }
            // Replaces the fixed mode-3 days with the saved days when prefilling.
            this.readTime = planReadTime;
            // This has to be set by hand because the change listener is registered only below, so
            // the setChecked calls above do not update selectText.
            selectText = planReadNum + "";
        }
        rgCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the label of whichever button is now checked.
                RadioButton radioButton = findViewById(rgCount.getCheckedRadioButtonId());
                selectText = radioButton.getText().toString();
            }
        });
        getButton(R.id.btn_submit_model).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_model:
                // Days are validated before the count, so only the first missing item is reported.
                if (TextUtils.isEmpty(readTime)) {
                    showToast("请选择阅读时间！");
                } else if (TextUtils.isEmpty(selectText)) {
                    showToast("请设定阅读章数！");
                } else {
                    // When an existing plan is edited, a confirm dialog runs first; its message
                    // warns that the day's study tasks will be reset, and only the right button
                    // calls submitPlan.
                    if (planBean != null) {
                        ConfirmDialog.showDialog(this, "", "编辑后将重置当天的学习任务，\n是否确认编辑？", "我再想想", "确认调整", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                submitPlan();
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                    } else {
                        submitPlan();
                    }
                }
                break;
            case R.id.ll_set_time:
                // The dialog receives the mode. Its callback replaces readTime and redraws the day
                // labels with the same number-to-label mapping used in initView.
                SelectPlanTimeDialog.showDialog(this, type, new SelectPlanTimeDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(String readTime) {
                        MakeReadPlanSubmitActivity.this.readTime = readTime;
                        String[] split = readTime.split(",");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String s : split) {
                            switch (s) {
                                case "1":
                                    stringBuilder.append("周一 ");
                                    break;
                                case "2":
                                    stringBuilder.append("周二 ");
                                    break;
                                case "3":
                                    stringBuilder.append("周三 ");
                                    break;
                                case "4":
                                    stringBuilder.append("周四 ");
                                    break;
                                case "5":
                                    stringBuilder.append("周五 ");
                                    break;
                                case "6":
                                    stringBuilder.append("周六 ");
                                    break;
                                case "7":
                                    stringBuilder.append("周日");
                                    break;
                            }
                        }
                        tvTime.setText(stringBuilder);
                    }
                });
                break;
        }
    }

    /**
     * Sends type as a string, the days, the count and the id, with the loading view shown until
     * either callback runs.
     */
    private void submitPlan() {
        showLoading();
        mPresenter.saveladderreaduserplan(type + "", readTime, selectText, id, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int totalPageNum, Object... tag) {
                showToast("提交成功！");
                hideLoading();
                // Closes every instance of both plan screens and MyReadListActivity found on the
                // activity stack. Stepping i back after each kill re-reads the same index, which
                // suits a list that shrinks by one when an activity is killed.
                for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                    Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                    String simpleName = activity.getClass().getSimpleName();
                    if (simpleName.equals(MakeReadPlanActivity.class.getSimpleName()) || simpleName.equals(MakeReadPlanSubmitActivity.class.getSimpleName()) ||
                            simpleName.equals(MyReadListActivity.class.getSimpleName())) {
                        ActivityCollector.INSTANCE.killActivity(activity);
                        i--;
                    }
                }
                // Local broadcast with action "setting.plan.time" for in-app receivers registered
                // for that action.
                Intent intent = new Intent();
                intent.setAction("setting.plan.time");
                LocalBroadcastManager.getInstance(MakeReadPlanSubmitActivity.this).sendBroadcast(intent);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... tag) {
                // On failure the server message is shown, and the screen stays open so the user
                // can submit again.
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    protected void initData() {
        // submitPlan calls the save method on this presenter.
        mPresenter = new ChinesePresenter(this);
    }
}
