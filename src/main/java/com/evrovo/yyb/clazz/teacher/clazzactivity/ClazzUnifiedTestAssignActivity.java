/*
 * Shows the details of one unified test passed in through the launch intent, loads the classes it
 * can be assigned to, and lets the teacher tick classes and confirm the assignment in a dialog.
 * Class loading and submission go through ClazzActivityPresenter. Its replies come back through
 * onSuccess and onFailure, which branch on a string tag in the first extra parameter. Tick state
 * lives on the list items themselves, and the confirm button reads it from there. On a successful
 * submit the activity returns a result intent to its caller, posts an EventBus event and finishes.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clazzactivity.dialog.ClazzConfirmAssignDialog;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.ClazzActivityViewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.clazz.teacher.clazzactivity.view.ClazzActivityView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一测试布置界面
 */
public class ClazzUnifiedTestAssignActivity extends BaseActivity<ClazzActivityPresenter> implements ClazzActivityView<ClazzActivityViewBean> {

    /**
     * Class.hashCode is an identity hash, so this number can differ from one process run to the
     * next; callers must compare result codes against this field, never against a literal.
     */
    public final static int RESULT_CODE_ASSIGN_SUCCESS = ClazzUnifiedTestAssignActivity.class.hashCode();

    /**
     * The extra keys written here must match the ones read back in initData; the test info is read
     * there with getParcelableExtra.
     */
    public static Intent newIntent(Context context, String activityId, String seriesId, String seriesName, UnifiedTestInfo unifiedTestInfo) {
        Intent intent = new Intent(context, ClazzUnifiedTestAssignActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("seriesName", seriesName);
        intent.putExtra("unifiedTestInfo", unifiedTestInfo);
        return intent;
    }

    private RecyclerView mClazzRV;
    private ClazzAdapter mClazzAdapter;
    private ConstraintLayout mEmptyClazzLayout;
    private TextView mEmptyClazzTipsTV, mCreateClazzTV;
    private TextView mLeaveMsgNumTV;
    private EditText mLeaveMsgET;

    private String mActivityId, mSeriesId, mSeriesName;
    private UnifiedTestInfo mUnifiedTestInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        // Registered in onCreate because result launchers have to be registered before the
        // activity starts. Result code 201 from the class-creation screen reloads the class list
        // so the new class shows up.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // 201: class created
            if (result != null && result.getResultCode() == 201) {
                loadClazzInfoList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_unified_test_assign;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mClazzRV = findViewById(R.id.clazz_rv);
        mClazzRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mClazzRV.setNestedScrollingEnabled(false);
        mEmptyClazzLayout = findViewById(R.id.empty_clazz_layout);
        mEmptyClazzTipsTV = findViewById(R.id.empty_clazz_tips_tv);
        mCreateClazzTV = findViewById(R.id.create_clazz_tv);
        // One button does two jobs. After a failed load, onRefershClazzView sets its text to
        // "点击重试", which contains "重试", so a tap retries the load; with the "创建班级" text a tap opens
        // class creation instead.
        mCreateClazzTV.setOnClickListener(v -> {
            if (null != mCreateClazzTV && TextTools.toString(mCreateClazzTV.getText()).indexOf("重试") >= 0) {
                loadClazzInfoList();
            }else {
                if (null != mActivityLauncher) {
                    mActivityLauncher.launch(CreateClazzActivity2.newIntent(ClazzUnifiedTestAssignActivity.this));
                }
            }
        });
        mLeaveMsgNumTV = findViewById(R.id.leave_msg_num_tv);
        mLeaveMsgET = findViewById(R.id.leave_msg_et);
        mLeaveMsgET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != mLeaveMsgNumTV) {
                    // The counter follows the current length, so 12 typed characters show
                    // "(12/100)"; a null sequence counts as 0.
                    mLeaveMsgNumTV.setText("(" + (s != null ? s.length() : 0) + "/100)");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            // Both lists are built in the same pass and in adapter order, so entry i of the id
            // list matches entry i of the id/name list. Only items whose isChecked flag was set by
            // the row checkboxes are taken.
            List<ClazzListNewBean> clazzInfoList = null != mClazzAdapter ? mClazzAdapter.getListData() : null;
            List<String> assignClazzIdList = new ArrayList<>();
            List<AssignClazzActivityClazzInfo> assignClazzInfoList = new ArrayList<>();
            if (!TextTools.isEmpty(clazzInfoList)) {
                for (ClazzListNewBean classInfo : clazzInfoList) {
                    if (null != classInfo && classInfo.isChecked()) {
                        assignClazzIdList.add(classInfo.getId());
                        assignClazzInfoList.add(new AssignClazzActivityClazzInfo(classInfo.getId(), classInfo.getClazzName()));
                    }
                }
            }
            // With no class ticked, the toast is shown and the confirm dialog never opens.
            if (TextTools.isEmpty(assignClazzIdList)) {
                showToast("请选择要布置的班级~");
                return;
            }
            String paperName = null != mUnifiedTestInfo ? TextTools.toString(mUnifiedTestInfo.getExamName()) : "";
            // The paper name is wrapped in an HTML font tag for the dialog text; a missing test
            // info leaves an empty name.
            String desc = String.format("将布置<font color='#F29735'>%s</font>", paperName);
            int examDuration = null != mUnifiedTestInfo ? mUnifiedTestInfo.getExamDuration() : 0;
            // With a 45-minute exam this yields "考试时间:45分钟"; without test info it shows 0 minutes.
            String bottomTips = String.format("考试时间:%d分钟", examDuration);
            ClazzConfirmAssignDialog.showDialog(ClazzUnifiedTestAssignActivity.this, desc, bottomTips, new ClazzConfirmAssignDialog.OnConfirmAssignListener() {
                @Override
                public boolean onClickRightBtn() {
                    if (null != mPresenter) {
                        String paperId = null != mUnifiedTestInfo ? mUnifiedTestInfo.getId() : "";
                        // The school id comes from the logged-in user and becomes an empty string
                        // when there is none.
                        String schoolId = null != GloableParams.getCurrUser() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "";
                        // The class lists sent here were captured when confirm was tapped. Ticking
                        // boxes while the dialog is open does not change what is submitted.
                        mPresenter.submitAssignUnifiedTestInfo(mActivityId, mSeriesId, paperId, schoolId, assignClazzIdList, assignClazzInfoList);
                    }
                    return true;
                }

                @Override
                public boolean onClickLeftBtn() {
                    return true;
                }
            });
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, before loadClazzInfoList runs at the end of this method,
        // because that method does nothing while mPresenter is null.
        mPresenter = new ClazzActivityPresenter(this);
        mActivityId = TextTools.toString(getIntent().getStringExtra("activityId"));
        mSeriesId = TextTools.toString(getIntent().getStringExtra("seriesId"));
        mSeriesName = TextTools.toString(getIntent().getStringExtra("seriesName"));
        // A null test info is tolerated below: each label falls back to an empty string or 0.
        mUnifiedTestInfo = getIntent().getParcelableExtra("unifiedTestInfo");
        ((TextView)findViewById(R.id.series_name_tv)).setText(mSeriesName);
        ((TextView)findViewById(R.id.paper_name_tv)).setText(null != mUnifiedTestInfo ? TextTools.toString(mUnifiedTestInfo.getExamName()) : "");
        ((TextView)findViewById(R.id.exam_duration_tv)).setText(String.format("%d分钟", null != mUnifiedTestInfo ? mUnifiedTestInfo.getExamDuration() : 0));
        ((TextView)findViewById(R.id.question_num_tv)).setText(String.format("%d道", null != mUnifiedTestInfo ? mUnifiedTestInfo.getQuestionNum() : 0));
        ((TextView)findViewById(R.id.grade_tv)).setText(Utils.getGradeStr(null != mUnifiedTestInfo ? mUnifiedTestInfo.getGrade() : ""));
        ((TextView)findViewById(R.id.total_score_tv)).setText(String.format("%d分", null != mUnifiedTestInfo ? mUnifiedTestInfo.getTotalScore() : 0));
        ((EditText)findViewById(R.id.leave_msg_et)).setText(String.format("请同学们按时参加本次听说摸底测试，测试期间确保周围环境无杂音、电池电量可维持%d分钟以上", null != mUnifiedTestInfo ? mUnifiedTestInfo.getExamDuration() : 45));
        // Before this load, the leave message is prefilled with the exam duration, or with 45 when
        // no test info arrived, unlike the other labels, which fall back to 0.
        loadClazzInfoList();
    }

    /**
     * The reply is handled in onSuccess or onFailure under the "UNIFIED_TEST_CLAZZ_LIST" tag; it
     * is called both at start-up and on retry or after a class is created.
     */
    private void loadClazzInfoList() {
        if (null != mPresenter) {
            String paperId = null != mUnifiedTestInfo ? mUnifiedTestInfo.getId() : "";
            mPresenter.loadUnifiedTestClazzList(mActivityId, mSeriesId, paperId);
        }
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    public void onSuccess(ClazzActivityViewBean result, List<ClazzActivityViewBean> dataList, Object... params) {
        // A null or empty params array leaves the type null, so neither branch runs and the
        // callback is ignored.
        String type = null != params && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("UNIFIED_TEST_CLAZZ_LIST".equals(type)) {
            List<ClazzListNewBean> clazzInfoList = null != result ? result.getClazzInfoList() : null;
            onRefershClazzView(clazzInfoList, null);
        }else if ("ASSIGN_UNIFIED_TEST".equals(type)) {
            // The second parameter is expected to hold the assigned classes. A cast failure is
            // caught and leaves the list null, and the result intent then carries a null list.
            ArrayList<AssignClazzActivityClazzInfo> assignClazzList = null;
            try {
                if (params.length > 1) {
                    assignClazzList = (ArrayList<AssignClazzActivityClazzInfo>) params[1];
                }
            } catch (Throwable e) { }
            // The result carries paper id, paper name, the assigned classes and the leave message.
            // The message typed here reaches the caller only through this intent, since it is not
            // passed to the submit call.
            Intent intent = new Intent();
            intent.putExtra("paperId", null != mUnifiedTestInfo ? TextTools.toString(mUnifiedTestInfo.getId()) : "");
            intent.putExtra("paperName", null != mUnifiedTestInfo ? TextTools.toString(mUnifiedTestInfo.getExamName()) : "");
            intent.putParcelableArrayListExtra("clazzInfoList", assignClazzList);
            intent.putExtra("leaveMsg", null != mLeaveMsgET ? TextTools.toString(mLeaveMsgET.getText()) : "");
            // The result is set before finish so the caller receives it. The event with code 2
            // also reaches any EventBus subscribers that are not waiting for this result.
            setResult(RESULT_CODE_ASSIGN_SUCCESS, intent);
            EventBus.getDefault().post(new Event.ClazzActivityEvent(2));
            finish();
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String type = null != params && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("UNIFIED_TEST_CLAZZ_LIST".equals(type)) {
            onRefershClazzView(null, errorItem);
        }else if ("ASSIGN_UNIFIED_TEST".equals(type)) {
            // The server message is shown when present; otherwise a generic "assignment failed"
            // toast appears.
            showToast(null != errorItem && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "布置失败, 请重新布置~");
        }
    }

    /**
     * A null or empty list, whether from an empty reply or from a failure, hides the list and
     * shows the empty layout. The errorItem decides between the retry wording and the create-class
     * wording. A non-empty list replaces the adapter with a fresh one, so earlier tick state is
     * dropped whenever the list reloads.
     */
    private void onRefershClazzView(List<ClazzListNewBean> dataList, HttpErrorItem errorItem) {
        if (TextTools.isEmpty(dataList)) {
            //显示
            if (null != mClazzRV && mClazzRV.getVisibility() != View.GONE) {
                mClazzRV.setVisibility(View.GONE);
            }
            if (null != mEmptyClazzTipsTV) {
                mEmptyClazzTipsTV.setText(null != errorItem ? "加载数据失败, 请重试" : "您还没有任何班级，创建班级后才可布置哦~");
            }
            if (null != mCreateClazzTV) {
                mCreateClazzTV.setText(null != errorItem ? "点击重试" : "创建班级");
            }
            if (null != mEmptyClazzLayout && mEmptyClazzLayout.getVisibility() != View.VISIBLE) {
                mEmptyClazzLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //隐藏
            if (null != mEmptyClazzLayout && mEmptyClazzLayout.getVisibility() != View.GONE) {
                mEmptyClazzLayout.setVisibility(View.GONE);
            }
            if (null != mClazzRV) {
                mClazzAdapter = new ClazzAdapter(getApplicationContext(), dataList);
                mClazzRV.setAdapter(mClazzAdapter);
            }
        }
    }


    /**
     * Row tick state is written straight onto each ClazzListNewBean, which is where the confirm
     * handler reads it back through getListData.
     */
    private class ClazzAdapter extends MRecyclerAdapter<ClazzListNewBean> {

        public ClazzAdapter(Context mContext, List<ClazzListNewBean> dataList) {
            super(mContext, dataList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_unified_test_assign_clazz;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzListNewBean item) {
            holder.setText(R.id.clazz_name_tv, TextTools.toString(item.getClazzName()));
            // An isSet value of 1 marks a class that already has this test. Its checkbox is hidden
            // and the "arranged" label is shown instead, so it cannot be ticked from the list.
            boolean isArranged = item.getIsSet() == 1;
            CheckBox checkBox = holder.getCheckBox(R.id.select_cb);
            // The old listener is cleared before setChecked. Otherwise a recycled holder would
            // fire the previous row's listener and write this row's state onto the wrong item.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());
            checkBox.setVisibility(isArranged ? View.GONE : View.VISIBLE);
            // A listener is attached only for visible checkboxes, so arranged rows never change
            // their item's checked flag through the UI.
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (null != item) item.setChecked(isChecked);
                });
            }
            holder.getTextView(R.id.arranged_tv).setVisibility(isArranged ? View.VISIBLE : View.GONE);
        }

    }

}
