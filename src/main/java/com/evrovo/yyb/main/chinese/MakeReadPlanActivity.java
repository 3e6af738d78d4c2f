/*
 * Lets the user pick one of three reading-plan modes and passes the choice on to
 * MakeReadPlanSubmitActivity. initView reads an optional existing plan from the intent and sets
 * the screen title from whether one was passed. With a plan, it preselects the mode from planType:
 * "1" is the first mode, "2" the second, and anything else the third; without a plan, the first
 * mode is preselected. The three checked flags are the shared state, and each changeXModel method
 * restyles one card and then stores its flag. onClick clears the other two flags on every card
 * tap, and the button turns the one set flag into mode number 1, 2 or 3.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;

public class MakeReadPlanActivity extends BaseActivity {

    /**
     * Plan being adjusted, or null when a new plan is being made; it is forwarded unchanged to the
     * submit screen.
     */
    private LadderreadHomepageBean.PlanBean planBean;
    /**
     * Selection flags for the three cards, written through the changeXModel methods; after any
     * card tap at most one is true.
     */
    private boolean firstChecked;
    private boolean secondChecked;
    private boolean thirdChecked;

    /**
     * The extra key "planBean" must match the key initView reads back; a null plan starts the
     * create-plan flow.
     */
    public static Intent newIntent(Context context, LadderreadHomepageBean.PlanBean planBean) {
        Intent intent = new Intent(context, MakeReadPlanActivity.class);
        intent.putExtra("planBean", planBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.make_read_plan_activity;
    }

    @Override
    protected void initView() {
        // A missing extra gives null, which selects the new-plan title and the default first mode
        // below.
        planBean = getIntent().getParcelableExtra("planBean");
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        if (planBean != null) {
            setToolBarTitle("调整计划");
        } else {
            setToolBarTitle("制订计划");
        }
        getLinearLayout(R.id.ll_first_model).setOnClickListener(this);
        getLinearLayout(R.id.ll_second_model).setOnClickListener(this);
        getLinearLayout(R.id.ll_third_model).setOnClickListener(this);
        getButton(R.id.btn_read_model).setOnClickListener(this);
        if (planBean != null) {
            String planType = planBean.getPlanType();
            // "1".equals and "2".equals are false for null, so a null or unknown planType
            // preselects the third mode.
            if ("1".equals(planType)) {
                firstChecked = true;
                changeFirstModel(true);
            } else if ("2".equals(planType)) {
                secondChecked = true;
                changeSecondModel(true);
            } else {
                thirdChecked = true;
                changeThirdModel(true);
            }
        } else {
            firstChecked = true;
            changeFirstModel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_first_model:
                // The tapped card toggles from its own flag, so tapping the selected card
                // deselects it, while the other two are always cleared. For example, with the
                // first card selected, tapping it again leaves all three flags false, and the
                // button then shows the dialog.
                changeFirstModel(!firstChecked);
                changeSecondModel(false);
                changeThirdModel(false);
                break;
            case R.id.ll_second_model:
                changeSecondModel(!secondChecked);
                changeFirstModel(false);
                changeThirdModel(false);
                break;
            case R.id.ll_third_model:
                changeThirdModel(!thirdChecked);
                changeFirstModel(false);
                changeSecondModel(false);
                break;
            case R.id.btn_read_model:
                // Flags are tested in order first, second, third, and the mode number passed on is
                // what the submit screen reads as "type".
                if (firstChecked) {
                    startActivity(MakeReadPlanSubmitActivity.newIntent(this, 1, planBean));
                } else if (secondChecked) {
                    startActivity(MakeReadPlanSubmitActivity.newIntent(this, 2, planBean));
                } else if (thirdChecked) {
                    startActivity(MakeReadPlanSubmitActivity.newIntent(this, 3, planBean));
                } else {
                    // Reached only when the user has deselected every card; the message asks for
                    // at least one mode.
                    AlertDialog.showDialog(this, "", "至少选择一种模式");
                }
                break;
        }
    }

    /**
     * Selected gives white text, the select icon and the make_read_plan_first_model background;
     * unselected gives green11 text, the unselect icon and the make_read_plan_second_model
     * background. The flag is stored last, so it matches the styling just applied.
     */
    private void changeThirdModel(boolean checked) {
        if (checked) {
            getTextView(R.id.tv_third).setTextColor(ContextCompat.getColor(this, R.color.white));
            getTextView(R.id.tv_day3).setTextColor(ContextCompat.getColor(this, R.color.white));
            getImageView(R.id.iv_third_unSelect).setVisibility(View.GONE);
            getImageView(R.id.iv_third_select).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_third_model).setBackgroundResource(R.drawable.make_read_plan_first_model);
        } else {
            getTextView(R.id.tv_third).setTextColor(ContextCompat.getColor(this, R.color.green11));
            getTextView(R.id.tv_day3).setTextColor(ContextCompat.getColor(this, R.color.green11));
            getImageView(R.id.iv_third_unSelect).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_third_select).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_third_model).setBackgroundResource(R.drawable.make_read_plan_second_model);
        }
        thirdChecked = checked;
    }

    /**
     * Same styling scheme as changeThirdModel, applied to the second card's views.
     */
    private void changeSecondModel(boolean checked) {
        if (checked) {
            getTextView(R.id.tv_second).setTextColor(ContextCompat.getColor(this, R.color.white));
            getTextView(R.id.tv_day2).setTextColor(ContextCompat.getColor(this, R.color.white));
            getImageView(R.id.iv_second_unSelect).setVisibility(View.GONE);
            getImageView(R.id.iv_second_select).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_second_model).setBackgroundResource(R.drawable.make_read_plan_first_model);
        } else {
            getTextView(R.id.tv_second).setTextColor(ContextCompat.getColor(this, R.color.green11));
            getTextView(R.id.tv_day2).setTextColor(ContextCompat.getColor(this, R.color.green11));
            getImageView(R.id.iv_second_unSelect).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_second_select).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_second_model).setBackgroundResource(R.drawable.make_read_plan_second_model);
        }
        secondChecked = checked;
    }

    /**
     * Nothing is loaded here; all state comes from the intent in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Same styling scheme for the first card, whose label view is tv_interest.
     */
    private void changeFirstModel(boolean checked) {
        if (checked) {
            getTextView(R.id.tv_interest).setTextColor(ContextCompat.getColor(this, R.color.white));
            getTextView(R.id.tv_day1).setTextColor(ContextCompat.getColor(this, R.color.white));
            getImageView(R.id.iv_first_unSelect).setVisibility(View.GONE);
            getImageView(R.id.iv_first_select).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_first_model).setBackgroundResource(R.drawable.make_read_plan_first_model);
        } else {
            getTextView(R.id.tv_interest).setTextColor(ContextCompat.getColor(this, R.color.green11));
            getTextView(R.id.tv_day1).setTextColor(ContextCompat.getColor(this, R.color.green11));
            getImageView(R.id.iv_first_unSelect).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_first_select).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_first_model).setBackgroundResource(R.drawable.make_read_plan_second_model);
        }
        firstChecked = checked;
    }
}
