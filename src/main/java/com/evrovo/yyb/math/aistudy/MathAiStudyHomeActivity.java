/*
 * Shows a Monday-to-Sunday strip of study sign-ins for the current week, plus a button that opens
 * the AI exercise module. initData creates the presenter and asks it for sign records. The
 * presenter answers through onSuccess or onFailure, and only answers tagged "AI_SIGN_RECORD" in
 * their first extra parameter reach onRefreshView. That method shows the guide dialog if the
 * stored guide flag is unset. It then paints the icon, circle and connecting line for each
 * returned day and writes the count of studied days into the title.
 */
package com.evrovo.yyb.math.aistudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.math.aistudy.dialog.MathAiStudyGuideDialog;
import com.evrovo.yyb.math.aistudy.model.bean.AiStudySignRecordInfo;
import com.evrovo.yyb.math.aistudy.model.bean.AiStudyViewBean;
import com.evrovo.yyb.math.aistudy.presenter.AiStudyPresenter;
import com.evrovo.yyb.math.aistudy.view.AiStudyView;

import java.util.List;

public class MathAiStudyHomeActivity extends BaseActivity<AiStudyPresenter> implements View.OnClickListener, AiStudyView<AiStudyViewBean> {

    /**
     * View ids for each day's sign icon, indexed from Monday at 0 to Sunday at 6. The record list
     * is read by position, so record i paints the views in slot i of all three arrays.
     */
    private static Integer[] SIGN_STATE_ICON_ID = {R.id.monday_state_iv, R.id.tuesday_state_iv
            , R.id.wednesday_state_iv, R.id.thursday_state_iv, R.id.friday_state_iv, R.id.saturday_state_iv
            , R.id.sunday_state_iv};
    /**
     * Circle views for each day, using the same Monday-first indexing as the icon ids.
     */
    private static Integer[] SIGN_STATE_CIRCLE_ID = {R.id.monday_circle_iv, R.id.tuesday_circle_iv
            , R.id.wednesday_circle_iv, R.id.thursday_circle_iv, R.id.friday_circle_iv, R.id.saturday_circle_iv
            , R.id.sunday_circle_iv};
    /**
     * Connecting line views for each day, using the same indexing; they are cast to TextView when
     * painted.
     */
    private static Integer[] SIGN_STATE_LINE_ID = {R.id.monday_line_view, R.id.tuesday_line_view
            , R.id.wednesday_line_view, R.id.thursday_line_view, R.id.friday_line_view, R.id.saturday_line_view
            , R.id.sunday_line_view};

    /**
     * Set in initView and null-checked in onRefreshView before the studied-day count is written.
     */
    private TextView mSignTitleTV;

    /**
     * Plain launch intent with no extras, since the screen loads its own data in initData.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MathAiStudyHomeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_math_ai_home;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mSignTitleTV = findViewById(R.id.sign_title_tv);

        findViewById(R.id.go_iv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, so its results come back through onSuccess
        // and onFailure.
        mPresenter = new AiStudyPresenter(this);
        mPresenter.loadAiStudySignRecordInfo();
    }

    @Override
    public void onSuccess(AiStudyViewBean data, List<AiStudyViewBean> totalDataList, Object... params) {
        // A missing or empty params array becomes a null tag, which fails the equals check and
        // drops the callback.
        if ("AI_SIGN_RECORD".equals((params != null && params.length > 0) ? TextTools.toString(params[0]) : null)) {
            // A null bean passes a null list, which onRefreshView treats like empty data.
            onRefreshView(data != null ? data.getSignRecordInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        if ("AI_SIGN_RECORD".equals((params != null && params.length > 0) ? TextTools.toString(params[0]) : null)) {
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(List<AiStudySignRecordInfo> dataList, HttpErrorItem errorItem) {
        // The guide shows before the data check, so it appears even when loading failed. The flag
        // is written right after, so the guide shows once for as long as the stored value stays
        // true.
        if (!Utils.getBooleanValue(getApplicationContext(), "math_aistudy_guide")) {
            MathAiStudyGuideDialog.showDialog(this);
            Utils.putBooleanValue(getApplicationContext(), "math_aistudy_guide", true);
        }

        // With a null or empty list, only the error message is toasted, and the week views keep
        // their current state.
        if (TextTools.isEmpty(dataList)) {
            if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                showToast(errorItem.getMsg());
            }
            return;
        }

        // Unsigned days are enabled only when their index is at least dayForWeek. For example,
        // with dayForWeek 3, indices 0 to 2 become disabled and 3 to 6 enabled. Signed days are
        // selected whatever their index.
        int dayForWeek = TimeUtils.getCurrentWeek();
        int signDays = 0;

        for (int i = 0; i < dataList.size(); i++) {
            AiStudySignRecordInfo item = dataList.get(i);
            // A null item, or any value other than exactly "1", counts as not studied.
            boolean sign = item != null && "1".equals(item.getIsStudy());
            if (sign) {
                signDays++;
            }

            // 签到状态
            ((ImageView)findViewById(SIGN_STATE_ICON_ID[i])).setImageResource(sign
                    ? R.drawable.math_ai_sign_icon : R.drawable.math_ai_unsign_icon);
            // 签到圆圈
            if (sign) {
                ((ImageView)findViewById(SIGN_STATE_CIRCLE_ID[i])).setSelected(true);
            } else {
                ((ImageView)findViewById(SIGN_STATE_CIRCLE_ID[i])).setEnabled(i > dayForWeek - 1);
            }
            // 签到连线
            if (sign) {
                ((TextView)findViewById(SIGN_STATE_LINE_ID[i])).setSelected(true);
            } else {
                ((TextView)findViewById(SIGN_STATE_LINE_ID[i])).setEnabled(i > dayForWeek - 1);
            }
        }

        if (mSignTitleTV != null) {
            // For example, four records with "1" give signDays 4 in the title.
            mSignTitleTV.setText(String.format("这周已完成%d天在线学习", signDays));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_iv :
                finish();
                break;
            case R.id.go_iv :
                // Passes the current math book id, or an empty string when no book is set, with
                // "aiStudyExercise" as the last argument.
                OpenModuleUtil.openMathAiStudy(this
                        , GloableParams.getMathBookInfoItem() == null ? "" :
                                GloableParams.getMathBookInfoItem().getId()
                        , "", "", "aiStudyExercise");
                break;
        }
    }

}
