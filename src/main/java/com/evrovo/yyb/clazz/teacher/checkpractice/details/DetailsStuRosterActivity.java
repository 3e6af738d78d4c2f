/*
 * Shows the student roster for one practice assignment in one of three modes taken from the "type"
 * extra: 1 lists students who have not finished, 2 those who have not corrected mistakes, and 3
 * those not yet reviewed. initView reads the extras and sets up titles, the empty-list text and
 * the list. initData needs those fields, so it must run after initView. For mode 2 and 3, initData
 * builds the rows from the passed student list. For mode 1 and any other value, it asks the
 * presenter, whose onSuccess/onFailure callbacks feed the same onRefreshView. In mode 3, a local
 * broadcast removes a student's row, and the reminder button sends the stored ids and then
 * disables itself.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.details;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.AutoLineLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.custom.TchCheckCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.DetailsStuRosterAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.CheckPracticeModel;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.CheckPracticeBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.StuUserInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 练习批阅明细-学生名单
 */
public class DetailsStuRosterActivity extends BaseActivity<PracticeReportPresenter> implements CheckPracticeView<CheckPracticeBean> {

    /**
     * 作业信息
     */
    private HomeworkListItem mHomeworkInfo;

    /**
     * 作业布置的班级学生列表
     */
    private List<StuUserInfo> mAllStuUserInfoList;

    /**
     * 学生名单列表
     */
    private MRecyclerView mRosterRecyclerView;

    /**
     * 学生名单列表适配器
     */
    private DetailsStuRosterAdapter mRosterAdapter;

    /**
     * 页面类型：1未完成名单，2未订正名单，3未批阅名单
     */
    private int mType;

    /**
     * 学生姓名列表（复制用）
     */
    private String mStuNames;

    /**
     * 空列表提示文案
     */
    private String mEmptyTipsText;

    /**
     * 提醒按钮
     */
    private Button mReminderBtn;

    /**
     * 提醒用户
     */
    private List<String> mReminderUserIdList;

    /**
     * 监听自定义作业批改消息的广播接收器
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Puts the extras under the keys that initView and onCreateOptionsMenu read back. Both list
     * casts require the caller to pass real ArrayList instances; any other List type throws
     * ClassCastException here.
     */
    public static Intent newIntent(Context context, HomeworkListItem homeworkInfo, int type,
                                   List<StuUserInfo> allStuUserInfoList, List<String> reminderUserIdList) {
        Intent intent = new Intent(context, DetailsStuRosterActivity.class);
        intent.putExtra("homework_info", homeworkInfo);
        intent.putExtra("type", type);
        intent.putParcelableArrayListExtra("all_stu_info_list", (ArrayList<? extends Parcelable>) allStuUserInfoList);
        intent.putStringArrayListExtra("reminder_stu_id_list", (ArrayList<String>) reminderUserIdList);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reads the type straight from the intent. For mode 3 no menu is inflated, so copying is
        // offered only in the other modes. The copy item is hidden when the student list is null
        // or empty.
        int type = getIntent().getIntExtra("type", 0);
        if (type != 3) {
            getMenuInflater().inflate(R.menu.menu_revision_stu, menu);
            menu.getItem(0).setVisible(!TextTools.isEmpty(mAllStuUserInfoList));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Type 1 gets the "unfinished" heading. Every other type that shows the menu (in
            // practice 2) gets the "uncorrected" heading, followed by a newline and the joined
            // names.
            ClipData clip = ClipData.newPlainText("stuname text", (mType == 1 ? "未完成练习" : "未订正练习错题") + "\n" + mStuNames);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                showToast("复制成功");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        // The presenter must exist before initData, which calls loadStuRosterList on it in mode 1.
        mPresenter = new PracticeReportPresenter(this, "english", 0);
        mHomeworkInfo = getIntent().getParcelableExtra("homework_info");
        mAllStuUserInfoList = getIntent().getParcelableArrayListExtra("all_stu_info_list");
        mReminderUserIdList = getIntent().getStringArrayListExtra("reminder_stu_id_list");
        // A missing extra gives 0, which falls into the default branch and behaves like mode 3 in
        // the titles.
        mType = getIntent().getIntExtra("type", 0);

        // Only mode 1 shows the extra tips text. The default branch hides the reminder layout, so
        // the reminder button is usable only in modes 1 and 2.
        switch (mType) {
            case 1:
                setToolBarTitle("未完成名单");
                mEmptyTipsText = "没有未完成练习的学生";
                getTextView(R.id.title_textview).setText("未完成练习名单");
                findViewById(R.id.tips_textview).setVisibility(View.VISIBLE);
                break;
            case 2:
                setToolBarTitle("未订正名单");
                mEmptyTipsText = "没有需要订正的学生";
                getTextView(R.id.title_textview).setText("未完成订正名单");
                break;

            default:
                setToolBarTitle("未批阅名单");
                mEmptyTipsText = "没有需要批阅的学生";
                getTextView(R.id.title_textview).setText("尚未进行练习批阅名单");
                findViewById(R.id.reminder_layout).setVisibility(View.GONE);
                break;
        }

        // 学生名单列表
        mRosterRecyclerView = (MRecyclerView) findViewById(R.id.roster_recyclerview);
        // Adds 5dp spacing between roster entries, converted to pixels for the current screen
        // density.
        mRosterRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 5)));
        mRosterRecyclerView.setLayoutManager(new AutoLineLayoutManager(getApplicationContext(), false));
        mRosterRecyclerView.setRecyclerViewListener(mRecyclerViewListener);

        //提醒按钮
        mReminderBtn = (Button) findViewById(R.id.reminder_btn);
        // With a null or empty reminder id list, the button starts disabled as already reminded,
        // since there is no one to remind.
        updateReminderBtnStatus(TextTools.isEmpty(mReminderUserIdList));
    }

    @Override
    protected void initData() {
        // Without homework info or students, nothing is requested. onRefreshView(null, null) shows
        // the empty tip.
        if (mHomeworkInfo == null || TextTools.isEmpty(mAllStuUserInfoList)) {
            onRefreshView(null, null);
        } else {
            if (mType == 2 || mType == 3) { // 未订正和未批阅名单不需要联网获取名单
                // Each StuUserInfo is copied into a row. Its dateName becomes the row time, which
                // the mode 2 click later sends as "dateName".
                List<StudentHomeworkCompleteItem> studentHomeworkCompleteList = new ArrayList<>();
                for (StuUserInfo stuUserInfo : mAllStuUserInfoList) {
                    StudentHomeworkCompleteItem item = new StudentHomeworkCompleteItem();
                    item.setUserId(stuUserInfo.getUserId());
                    item.setStudentName(stuUserInfo.getStudentName());
                    item.setTime(stuUserInfo.getDateName());
                    item.setStudentNumber(stuUserInfo.getStudentNumber());
                    studentHomeworkCompleteList.add(item);
                }
                onRefreshView(studentHomeworkCompleteList, null);

            } else {
                try {
                    // Collects every student id in list order. The server answer comes back
                    // through onSuccess or onFailure tagged "STU_ROSTER".
                    String[] userIds = new String[mAllStuUserInfoList.size()];
                    for (int i = 0; i < mAllStuUserInfoList.size(); i++) {
                        userIds[i] = mAllStuUserInfoList.get(i).getUserId();
                    }
                    mPresenter.loadStuRosterList(userIds, mHomeworkInfo.getClazzId(), mHomeworkInfo.getHomeworkId());

                } catch (Throwable e) {
                }
            }

            // Joins non-empty names with "、". For example, the names A, "" and B give "A、B". This
            // runs in every mode, so the fallback in onRefreshView applies only when this yields
            // an empty string.
            StringBuilder stuNamesBuilder = new StringBuilder();
            for (StuUserInfo stuUserInfo : mAllStuUserInfoList) {
                if (TextUtils.isEmpty(stuUserInfo.getStudentName())) {
                    continue;
                }
                if (stuNamesBuilder.length() > 0) {
                    stuNamesBuilder.append("、");
                }
                stuNamesBuilder.append(stuUserInfo.getStudentName());
            }

            mStuNames = TextTools.toString(stuNamesBuilder);
        }

        // 重新加载时先注销之前注册的接收器
        if (broadcastReceiver != null) {
            // tipsClick calls initData again. Without this, each retry would register one more
            // receiver, and a single broadcast would be handled several times.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }

        // 监听自定义作业批改消息的广播接收器
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String stuUserId = null;
                if (intent != null) {
                    stuUserId = intent.getStringExtra("STU_USER_ID");
                }

                // Broadcasts without a student id are ignored.
                if (TextUtils.isEmpty(stuUserId)) {
                    return;
                }

                // Only the unreviewed roster reacts. A reviewed student leaves both the shown list
                // and mAllStuUserInfoList, so a later initData retry does not bring the student
                // back.
                if (mType == 3) {
                    List<StudentHomeworkCompleteItem> items = null;
                    if (mRosterAdapter != null) {
                        items = mRosterAdapter.getListData();
                    }

                    if (!TextTools.isEmpty(items)) {
                        for (StudentHomeworkCompleteItem item : items) {
                            if (stuUserId.equals(item.getUserId())) {
                                // The break right after remove is required. Continuing a for-each
                                // loop over a list that was just modified would throw
                                // ConcurrentModificationException.
                                items.remove(item);
                                mRosterAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        // When the last row is removed, the screen shows the same empty tip that
                        // onRefreshView uses for an empty list.
                        if (TextTools.isEmpty(items) && mRosterRecyclerView != null) {
                            mRosterRecyclerView.showTips(new MRecyclerTipsItem()
                                    .setId(10)
                                    .setImageResourceId(R.drawable.no_data_icon)
                                    .setTipsText(mEmptyTipsText)
                                    .setImageWidth(Utils.dip2px(getApplicationContext(), 105))
                                    .setImageHeight(Utils.dip2px(getApplicationContext(), 122)));
                        }
                    }

                    if (!TextTools.isEmpty(mAllStuUserInfoList)) {
                        for (StuUserInfo info : mAllStuUserInfoList) {
                            if (stuUserId.equals(info.getUserId())) {
                                mAllStuUserInfoList.remove(info);
                                break;
                            }
                        }
                    }
                }
            }
        };

        // Registered on the local broadcast manager under this action. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.evrovo.yyb.refresh.no.py"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void tipsClick(MRecyclerTipsItem tipsItem) {
            // Tapping the empty or error tip reloads through initData, unless a refresh is already
            // running.
            if (mRosterRecyclerView != null && mRosterRecyclerView.isRefreshing()) {
                return;
            }

            initData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_stu_roster;
    }

    @Override
    public void onSuccess(CheckPracticeBean item, List<CheckPracticeBean> list, Object... objs) {
        // The first extra argument carries the request tag. Any tag other than "STU_ROSTER" is
        // ignored, here and in onFailure.
        String method = null;
        if (objs != null && objs.length > 0) {
            method = TextTools.toString(objs[0]);
        }

        if ("STU_ROSTER".equals(method)) {
            // A null bean is passed on as a null list, which onRefreshView shows as the empty tip.
            onRefreshView(item != null ? item.getStuRosterList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... objs) {
        String method = null;
        if (objs != null && objs.length > 0) {
            method = TextTools.toString(objs[0]);
        }

        if ("STU_ROSTER".equals(method)) {
            onRefreshView(null, error);
        }
    }

    private void onRefreshView(List<StudentHomeworkCompleteItem> studentHomeworkCompleteList, HttpErrorItem error) {
        // An empty list with an error that has a message goes to handleHttpError. An empty list
        // with no error, or with an error without a message, shows the empty tip. A successful but
        // empty answer therefore looks like "no students".
        if (TextTools.isEmpty(studentHomeworkCompleteList)) {
            if (error == null || TextUtils.isEmpty(error.getMsg())) {
                mRosterRecyclerView.showTips(new MRecyclerTipsItem()
                        .setId(10)
                        .setImageResourceId(R.drawable.no_data_icon)
                        .setTipsText(mEmptyTipsText)
                        .setImageWidth(Utils.dip2px(getApplicationContext(), 105))
                        .setImageHeight(Utils.dip2px(getApplicationContext(), 122)));

            } else {
                mRosterRecyclerView.handleHttpError(error);
            }

        } else {
            // Each call creates a new adapter that replaces the previous one. The receiver and the
            // click handler both read mRosterAdapter, so they always act on the list currently
            // shown.
            mRosterAdapter = new DetailsStuRosterAdapter(getApplicationContext(), studentHomeworkCompleteList);
            mRosterRecyclerView.setAdapter(mRosterAdapter);

            // 子项点击事件监听
            mRosterAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The row is looked up by position at click time, so rows removed by the
                    // receiver are already gone.
                    StudentHomeworkCompleteItem item = mRosterAdapter.getItem(position);
                    if (mHomeworkInfo == null || item == null) {
                        return;
                    }

                    if (mType == 2) { // 未订正
                        SerializableMap serializableMap = new SerializableMap();

                        // The map holds five entries. userName has getUTF8XMLString applied twice
                        // before it is handed to WebActivity.
                        HashMap<String, String> requestParam = new HashMap<>(5);
                        requestParam.put("stuUserId", item.getUserId());
                        requestParam.put("homeworkId", mHomeworkInfo.getId());
                        requestParam.put("clazzId", mHomeworkInfo.getClazzId());
                        requestParam.put("dateName", item.getTime());
                        requestParam.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(item.getStudentName())));
                        serializableMap.setMap(requestParam);

                        startActivity(WebActivity.newIntent(getApplicationContext(), "错题详情", "38", false, true, true, false, false, serializableMap, "", "queryUserWrongExam.html"));

                    } else if (mType == 3) { // 未批阅
                        // Builds the review target from the homework's class, subject and homework
                        // ids plus the clicked student, then opens it with request code 3200.
                        ZybDetailItem d = new ZybDetailItem();
                        d.setClazzId(mHomeworkInfo.getClazzId());
                        d.setSubjectType(mHomeworkInfo.getSubjectType());
                        d.setHomeworkId(mHomeworkInfo.getHomeworkId());
                        d.setStudentName(item.getStudentName());
                        d.setUserId(item.getUserId());

                        startActivityForResult(TchCheckCustomHomeworkActivity.newIntent(getApplicationContext(), d, true), 3200);

                    } else {
                        // For modes other than 2 and 3, copies the homework fields and the
                        // student's own results into a fresh HomeworkListItem. Only selected
                        // fields are copied, so mHomeworkInfo itself is left unchanged.
                        HomeworkListItem homeworkListItem = new HomeworkListItem();
                        homeworkListItem.setBookId(mHomeworkInfo.getBookId());
                        homeworkListItem.setClazzId(mHomeworkInfo.getClazzId());
                        homeworkListItem.setClazzName(mHomeworkInfo.getClazzName());
                        homeworkListItem.setId(mHomeworkInfo.getId());
                        homeworkListItem.setName(mHomeworkInfo.getName());
                        homeworkListItem.setModuleIds(mHomeworkInfo.getModuleIds());
                        homeworkListItem.setEndTime(mHomeworkInfo.getEndTime());

                        // Status is stored as a string on the row. It is copied only when
                        // Utils.isNumber accepts it, otherwise the new item keeps its default
                        // status.
                        if (Utils.isNumber(item.getStatus())) {
                            homeworkListItem.setStatus(Integer.parseInt(item.getStatus()));
                        }
                        homeworkListItem.setTrueCount(item.getTrueCount());
                        homeworkListItem.setFalseCount(item.getFalseCount());
                        homeworkListItem.setCompletionTime(item.getCompletionTime());
                        homeworkListItem.setUserId(item.getUserId());
                        homeworkListItem.setStudentName(item.getStudentName());
                        homeworkListItem.setPhoto(item.getPhoto());
                        homeworkListItem.setComment(item.getLeaveMessage());

                        homeworkListItem.setType(mHomeworkInfo.getType());
                        homeworkListItem.setPoint(item.getPoint());
                        homeworkListItem.setAudios(item.getAudios());
                        homeworkListItem.setPics(item.getPics());
                        homeworkListItem.setNowTime(mHomeworkInfo.getNowTime());

                        if (!TextUtils.isEmpty(item.getTfRate())) {
                            // Takes the part before the first "%" and truncates it to an int. For
                            // example, "85.5%" splits to "85.5", which parses to 85.5 and is cast
                            // to 85. A value without "%" is parsed whole.
                            homeworkListItem.setProgress((int) Double.parseDouble(item.getTfRate().split("%")[0]));
                        }

                        startActivity(StuHomeworkActivity.newIntent(getApplicationContext(), homeworkListItem, item));
                    }
                }
            });

            // Fallback used only when initData produced no names. Unlike initData, this loop does
            // not skip empty names.
            if (TextUtils.isEmpty(mStuNames)) {
                StringBuilder stuNamesBuilder = new StringBuilder();
                for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : studentHomeworkCompleteList) {
                    if (stuNamesBuilder.length() > 0) {
                        stuNamesBuilder.append("、");
                    }

                    stuNamesBuilder.append(studentHomeworkCompleteItem.getStudentName());
                }

                mStuNames = TextTools.toString(stuNamesBuilder);
            }
        }
    }

    /**
     * 更新提醒按钮的状态
     *
     * @param finished 是否已经提醒过
     */
    private void updateReminderBtnStatus(boolean finished) {
        // When finished is true, the button is disabled and gray, reads "已提醒", and loses its click
        // listener. When false, it is green, enabled, and sends the reminder on click.
        if (finished) {
            // 设置不可用
            mReminderBtn.setEnabled(false);
            mReminderBtn.setBackgroundResource(R.drawable.btn_gray_round);
            mReminderBtn.setText("已提醒");
            mReminderBtn.setOnClickListener(null);

        } else {
            // 设置可用
            mReminderBtn.setEnabled(true);
            mReminderBtn.setBackgroundResource(R.drawable.btn_green_round);
            mReminderBtn.setText("一键提醒");
            mReminderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 联网一键提醒
                    sendReminder();
                }
            });
        }
    }

    /**
     * 一键提醒
     */
    private void sendReminder() {
        // Without homework info, no request is sent and no loading indicator is shown.
        if (mHomeworkInfo == null) {
            return;
        }

        showLoading();

        CheckPracticeModel ratingModel = new CheckPracticeModel();
        // Sends the mode, class id, homework id, homework type and the stored reminder ids. On
        // success the button is disabled for the rest of this screen's life.
        ratingModel.sendReminder(mType, mHomeworkInfo.getClazzId(), mHomeworkInfo.getHomeworkId(),
                mHomeworkInfo.getType(), mReminderUserIdList, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean item) {
                        hideLoading();
                        showToast("已发送提醒");
                        updateReminderBtnStatus(true);
                    }

                    @Override
                    public void setMsg(String msg) {
                    }

                    @Override
                    public void setListData(List<Boolean> list, int totalPage) {
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                            if (error.getMsg().contains("连接超时")) {
                                showNetErrorToast("网络不给力,请稍后再试");

                            } else if (error.getMsg().contains("请连接网络")) {
                                showNetErrorToast("没有连接到网络");

                            } else {
                                showToast(error.getMsg());
                            }
                        }
                    }
                });
    }
}
