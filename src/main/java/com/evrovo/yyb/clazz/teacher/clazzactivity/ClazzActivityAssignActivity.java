/*
 * Lets a teacher assign one activity, passed in through the intent, to some of their classes and
 * attach a short message. Once the activity's cover, title, dates, participant count and a
 * type-based default message are shown, the presenter fetches the ids of classes that already have
 * this activity. Only after that call succeeds or fails is the teacher's class list loaded through
 * the manager listener. Both presenter calls report back through onSuccess and onFailure, told
 * apart by the tag in the first extra argument. The adapter's list holds the classes to submit; on
 * success the result screen opens, a refresh event is posted and this page closes.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clazzactivity.dialog.ClazzSelectionDialog;
import com.evrovo.yyb.clazz.teacher.clazzactivity.mgr.ClazzActivityMgr;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.ClazzActivityViewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.clazz.teacher.clazzactivity.view.ClazzActivityView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动布置页面
 */
public class ClazzActivityAssignActivity extends BaseActivity<ClazzActivityPresenter>
        implements View.OnClickListener, ClazzActivityView<ClazzActivityViewBean> {

    // 活动依赖bean对象
    private ActivityInfoItem mActivityInfo;
    // 班级信息列表
    private List<ClazzInfoBean> mClazzInfoList;
    // 选择班级控件
    private TextView mClazzSelectionTV;
    // 班级列表控件
    private RecyclerView mClazzRV;
    // 班级列表适配器
    private ClazzAdapter mClazzAdapter;
    // 空班级内容布局控件
    private ConstraintLayout mEmptyClazzLayout;
    private TextView mEmptyClazzTipsTV, mCreateClazzTV;
    // 班级活动信息UI
    private ImageView mActivityPhotoIV;
    private TextView mActivityNameTV, mActivityTimeTV, mParticipantNumberTV;
    // 留下寄语
    private EditText mLeaveMsgET;
    private TextView mLeaveMsgNumTV;
    // 已经为哪几个班布置过活动
    private List<String> mAssignClazzIdList;

    /**
     * Builds the launch intent; initData reads the activity back under the same "activityInfo"
     * key, so both keys must stay in step.
     */
    public static Intent newIntent(Context context, ActivityInfoItem activityInfoItem) {
        Intent intent = new Intent(context, ClazzActivityAssignActivity.class);
        intent.putExtra("activityInfo", activityInfoItem);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        // 创建班级页面指定回调
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only result code 201 from the class-creation screen triggers a reload; any other
            // code, including a plain back press, leaves the list as it is. The reload passes
            // true, while every other load in this screen passes false.
            if (result != null && result.getResultCode() == 201) {
                loadClazzInfoList(true);
            }
        });
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_activity_assign;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mClazzSelectionTV = (TextView) findViewById(R.id.clazz_selection_tv);
        mClazzSelectionTV.setOnClickListener(this);
        mClazzRV = (RecyclerView) findViewById(R.id.clazz_rv);
        // Class names wrap onto several lines through the flow layout instead of scrolling in one
        // direction.
        mClazzRV.setLayoutManager(new FlowLayoutManager());
        mClazzRV.setNestedScrollingEnabled(false);
        mEmptyClazzLayout = (ConstraintLayout) findViewById(R.id.empty_clazz_layout);
        mEmptyClazzTipsTV = (TextView) findViewById(R.id.empty_clazz_tips_tv);
        mCreateClazzTV = (TextView) findViewById(R.id.create_clazz_tv);
        findViewById(R.id.create_clazz_tv).setOnClickListener(this);
        findViewById(R.id.activity_info_layout).setOnClickListener(this);
        mActivityPhotoIV = (ImageView) findViewById(R.id.activity_photo_iv);
        mActivityNameTV = (TextView) findViewById(R.id.activity_name_tv);
        mActivityTimeTV = (TextView) findViewById(R.id.activity_time_tv);
        mParticipantNumberTV = (TextView) findViewById(R.id.participant_number_tv);
        mLeaveMsgET = (EditText) findViewById(R.id.leave_msg_et);
        mLeaveMsgNumTV = (TextView) findViewById(R.id.leave_msg_num_tv);
        // The counter is updated in onTextChanged, so it also follows programmatic changes such as
        // the default message set in initData. A 12-character message shows "(12/100)"; the
        // counter only displays the length and does not limit it.
        mLeaveMsgET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mLeaveMsgNumTV != null) {
                    mLeaveMsgNumTV.setText("(" + (s != null ? s.length() : 0) + "/100)");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without the activity nothing else on the page can be filled or submitted, so a missing
        // extra closes the screen before any view is populated or any request is made.
        mActivityInfo = getIntent().getParcelableExtra("activityInfo");
        if (mActivityInfo == null) {
            showToast("活动信息为空, 请重试~");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mActivityInfo.getImage())) {
            ImageLoaderUtil.getBitmap(this, mActivityPhotoIV, Common.getOssUrl(mActivityInfo.getImage()));
        }
        mActivityNameTV.setText(TextTools.toString(mActivityInfo.getTitle()));
        // Start and end times are both formatted as yyyy.MM.dd and joined by a hyphen into a
        // single date range.
        mActivityTimeTV.setText(String.format("%s-%s", TimeUtils.formatTime(mActivityInfo.getStartTime(), "yyyy.MM.dd"),
                TimeUtils.formatTime(mActivityInfo.getEndTime(), "yyyy.MM.dd")));
        // The shown count is the activity's initial number plus its apply count; for example, 20
        // and 5 give "25人已参与".
        mParticipantNumberTV.setText(String.format("%d人已参与", mActivityInfo.getInitNumber() + mActivityInfo.getApplyNum()));
        String tips = "";
        // Each known type code gets its own default message, and codes 5, 6, 8, 9, 10 and 11 share
        // one. Any other code, such as "1" or "7", leaves the message box empty.
        switch (mActivityInfo.getType()) {
            case "0":
                tips = "请同学们积极参加本次配音秀活动，展现口语风采，激发学习兴趣！";
                break;
            case "2":
                tips = "记单词是英语入门的基础，请同学们积极参与本次活动，给你记单词的动力，更给你展示自我的舞台！";
                break;
            case "3":
                tips = "完成假练习，抽取丰厚奖品。";
                break;
            case "4":
                tips = "请同学们按时参加本次听说摸底测试，测试期间确保周围环境无杂音、电池电量可维持45分钟以上。";
                break;
            case "5":
            case "6":
            case "8":
            case "9":
            case "10":
            case "11":
                tips = "请同学们积极参与本次活动，增强实践能力，还有丰厚奖品及荣誉证书哟。";
                break;
        }
        // Pre-fills the editable message; whatever the teacher leaves in this box is later passed
        // to the result screen.
        mLeaveMsgET.setText(tips);
        // 初始化P层
        mPresenter = new ClazzActivityPresenter(this);
        // The loading state stays up across both requests; it is hidden only in the class-list
        // listener, which runs after the assigned-class query succeeds or fails.
        showLoading();
        // 班级活动布置-拉取已布置班级列表
        mPresenter.loadClazzActivityAssignClazzInfo(mActivityInfo.getId());
    }

    /**
     * 加载班级信息列表
     */
    private void loadClazzInfoList(boolean refresh) {
        // Results come back through mClazzActivityListener, not through the presenter callbacks.
        // The refresh flag is passed on to the manager unchanged.
        ClazzActivityMgr.getInstance().loadTeacherClazzInfoList(refresh, mClazzActivityListener);
    }


    /**
     * Receives the teacher's classes. It switches between the empty or retry layout and the class
     * list, and builds the adapter only when there is none yet or it holds no items.
     */
    private ClazzActivityMgr.OnClazzActivityListener mClazzActivityListener = new ClazzActivityMgr.OnClazzActivityListener() {

        /**
         * 加载老师所拥有的班级列表
         */
        @Override
        public void onLoadTeacherClazzList(List<ClazzInfoBean> clazzInfoList, HttpErrorItem item) {
            // Closes the loading state that was opened in initData or by the retry button.
            hideLoading();
            mClazzInfoList = clazzInfoList;
            // A null error item means the teacher simply has no classes, so the prompt offers
            // class creation. A non-null one means the load failed, so the prompt offers a retry,
            // and onClick later tells these apart by the button text.
            if (TextTools.isEmpty(clazzInfoList)) { // 空班级引导样式
                if (mClazzSelectionTV != null && mClazzSelectionTV.getVisibility() != View.GONE) {
                    mClazzSelectionTV.setVisibility(View.GONE);
                }
                if (mClazzRV != null && mClazzRV.getVisibility() != View.GONE) {
                    mClazzRV.setVisibility(View.GONE);
                }
                if (mEmptyClazzTipsTV != null) {
                    mEmptyClazzTipsTV.setText(item != null ? "加载数据失败, 请重试" : "您还没有任何班级，创建班级后才可布置哦~");
                }
                if (mCreateClazzTV != null) {
                    mCreateClazzTV.setText(item != null ? "点击重试" : "创建班级");
                }
                if (mEmptyClazzLayout != null && mEmptyClazzLayout.getVisibility() != View.VISIBLE) {
                    mEmptyClazzLayout.setVisibility(View.VISIBLE);
                }
            } else { // 填充班级列表
                if (mClazzSelectionTV != null && mClazzSelectionTV.getVisibility() != View.VISIBLE) {
                    mClazzSelectionTV.setVisibility(View.VISIBLE);
                }
                if (mEmptyClazzLayout != null && mEmptyClazzLayout.getVisibility() != View.GONE) {
                    mEmptyClazzLayout.setVisibility(View.GONE);
                }
                if (mClazzRV != null && mClazzRV.getVisibility() != View.VISIBLE) {
                    mClazzRV.setVisibility(View.VISIBLE);
                }
                // 展现班级信息
                if (mClazzAdapter == null || mClazzAdapter.getItemCount() <= 0) {
                    // On the first fill every class starts checked and the adapter shows them all,
                    // so by default the activity goes to every class. If the adapter already has
                    // items, a later load updates mClazzInfoList but leaves the shown selection
                    // unchanged.
                    for (ClazzInfoBean clazzInfoBean : clazzInfoList) {
                        clazzInfoBean.setChecked(true);
                    }
                    mClazzAdapter = new ClazzAdapter(getApplicationContext(), clazzInfoList);
                    if (mClazzRV != null) {
                        mClazzRV.setAdapter(mClazzAdapter);
                    }
                }
            }
        }

    };

    @Override
    public void onSuccess(ClazzActivityViewBean data, List<ClazzActivityViewBean> dataList, Object... objects) {
        // The presenter tags each result with a string in objects[0]; a missing tag matches
        // neither branch and the result is ignored.
        String obj = null;
        if (objects != null && objects.length > 0) {
            obj = TextTools.toString(objects[0]);
        }
        if ("ASSIGN_CLAZZ_LIST".equals(obj)) { // 查询已被布置活动的班级列表
            // The stored ids are handed to the selection dialog. If this query fails, onFailure
            // still loads the classes and the list stays null.
            mAssignClazzIdList = data != null ? data.getResultList() : null;
            // 加载班级列表
            loadClazzInfoList(false);
        } else if ("ASSIGN_CLAZZ_ACTIVITY".equals(obj)) { // 活动布置
            if (mActivityInfo != null) {
                ArrayList<AssignClazzActivityClazzInfo> clazzIdList = null;
                try {
                    // The assigned classes come back as objects[1]. If that value is not an
                    // ArrayList, the cast throws and the catch falls back to null, so the result
                    // screen still opens.
                    clazzIdList = objects.length > 1 ? (ArrayList<AssignClazzActivityClazzInfo>) objects[1] : null;
                } catch (Throwable e) {
                    clazzIdList = null;
                }
                // The activity title is passed twice, in the third and sixth argument positions.
                // The message sent is whatever is currently in the edit box.
                startActivity(ClazzActivityAssignResultActivity.newIntent(this, mActivityInfo.getType(),
                        mActivityInfo.getId(),mActivityInfo.getTitle(), mActivityInfo.getStartTime(),
                        mActivityInfo.getEndTime(), mActivityInfo.getTitle(), clazzIdList,
                        mLeaveMsgET != null ? TextTools.toString(mLeaveMsgET.getText()) : ""));
                // 关闭页面, 刷新列表
                EventBus.getDefault().post(new Event.ClazzActivityEvent(1));
                // The posted event lets other screens refresh their activity lists before this
                // page closes.
                finish();
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
        String obj = null;
        if (objects != null && objects.length > 0) {
            obj = TextTools.toString(objects[0]);
        }
        // A failed assigned-class query is not shown to the user; the class list is loaded anyway,
        // so the teacher can still assign.
        if ("ASSIGN_CLAZZ_LIST".equals(obj)) {
            loadClazzInfoList(false);
        } else if ("ASSIGN_CLAZZ_ACTIVITY".equals(obj)) { // 布置失败
            // The server's message is preferred, and the generic text is used only when there is
            // no error item or its message is empty.
            showToast(errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())
                    ? errorItem.getMsg() : "布置活动失败, 请稍后重试~");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv: // 返回
                finish();
                break;
            case R.id.create_clazz_tv: // 创建班级
                // The empty-state button has two roles, chosen by its current text: if it contains
                // "重试" (set after a failed load), it reloads the list. Otherwise it opens class
                // creation, whose result is handled by the launcher registered in onCreate.
                if (mCreateClazzTV != null && TextTools.toString(mCreateClazzTV.getText()).indexOf("重试") >= 0) {
                    showLoading();
                    // 重新加载班级列表
                    loadClazzInfoList(false);
                } else if (mActivityLauncher != null) {
                    mActivityLauncher.launch(CreateClazzActivity2.newIntent(this));
                }
                break;
            case R.id.clazz_selection_tv: { // 班级选择
                // 展现可选择班级列表
                List<ClazzInfoBean> clazzInfoList = mClazzAdapter != null ? mClazzAdapter.getListData() : null;
                // Collects the ids currently shown in the adapter, skipping null entries and empty
                // ids.
                List<String> selectedList = null;
                if (!TextTools.isEmpty(clazzInfoList)) {
                    selectedList = new ArrayList<>();
                    for (ClazzInfoBean clazzInfoBean : clazzInfoList) {
                        if (clazzInfoBean != null && !TextUtils.isEmpty(clazzInfoBean.getId())) {
                            selectedList.add(clazzInfoBean.getId());
                        }
                    }
                }
                // Marks each class in the full list as checked only if its id is shown in the
                // adapter, so the dialog opens with the current selection. If the adapter is
                // empty, every class is unchecked.
                if (!TextTools.isEmpty(mClazzInfoList)) {
                    for (ClazzInfoBean clazzInfoBean : mClazzInfoList) {
                        clazzInfoBean.setChecked(clazzInfoBean != null && !TextTools.isEmpty(selectedList)
                                && selectedList.contains(clazzInfoBean.getId()));
                    }
                }
                // The dialog gets the full class list and the ids that already have this activity.
                // Its callback replaces the adapter's data, but an empty selection is ignored, so
                // the previous choice remains.
                ClazzSelectionDialog.showDialog(this, mClazzInfoList, mAssignClazzIdList,
                        clazzInfoArray -> {
                            if (!TextTools.isEmpty(clazzInfoArray)) {
                                if (mClazzRV != null) { // 重新填充列表数据
                                    if (mClazzAdapter == null) {
                                        mClazzAdapter = new ClazzAdapter(getApplicationContext(), clazzInfoArray);
                                        mClazzRV.setAdapter(mClazzAdapter);
                                    } else {
                                        mClazzAdapter.setListData(clazzInfoArray);
                                    }
                                }
                            }
                        });
                break;
            }
            case R.id.confirm_tv: { // 确定
                // 判断是否存在班级
                List<ClazzInfoBean> clazzInfoList = mClazzAdapter != null ? mClazzAdapter.getListData() : null;
                // The adapter's list is the selection, so an empty adapter, including when no
                // classes were ever loaded, stops the submit with a prompt.
                if (TextTools.isEmpty(clazzInfoList)) {
                    showToast("请选择要布置活动的班级");
                    return;
                }
                if (mPresenter != null && mActivityInfo != null) {
                    // Each request entry pairs a class id with its full name; entries that are
                    // null or have an empty id are dropped.
                    List<AssignClazzActivityClazzInfo> clazzActivityClazzInfoList = new ArrayList<>();
                    for (ClazzInfoBean clazzInfoBean : clazzInfoList) {
                        if (clazzInfoBean != null && !TextUtils.isEmpty(clazzInfoBean.getId())) {
                            clazzActivityClazzInfoList.add(new AssignClazzActivityClazzInfo(clazzInfoBean.getId(),
                                    clazzInfoBean.getClazzFullName()));
                        }
                    }
                    // The outcome returns to onSuccess or onFailure tagged
                    // "ASSIGN_CLAZZ_ACTIVITY".
                    mPresenter.submitAssignClazzActivityInfo(mActivityInfo, clazzActivityClazzInfoList);
                }
                break;
            }
            case R.id.activity_info_layout: { // 预览活动落地页
                // Opens the activity's own landing page as a preview; nothing on this screen
                // changes.
                ClazzActivityPresenter.openActivityHomePage(this, mActivityInfo);
                break;
            }
        }
    }

    /**
     * 班级列表适配器
     */
    private class ClazzAdapter extends MRecyclerAdapter<ClazzInfoBean> {

        /**
         * Renders the classes chosen for assignment. Its list is what confirm submits and what the
         * selection dialog replaces.
         */
        public ClazzAdapter(Context context, List<ClazzInfoBean> listData) {
            super(context, listData);
        }

        @Override
        public void bindData(RecyclerViewHolder viewHolder, int position, ClazzInfoBean clazzInfoBean) {
            // A null full name is converted by TextTools.toString before it is shown.
            viewHolder.setText(R.id.clazz_name_tv, TextTools.toString(clazzInfoBean.getClazzFullName()));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_activity_assign_clazz;
        }

    }

}
