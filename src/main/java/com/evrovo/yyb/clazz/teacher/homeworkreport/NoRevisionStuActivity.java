/*
 * Lists the students who have not corrected one homework in a four-column grid. From here the
 * teacher can send a correction reminder, copy the names to the clipboard, or open a student's
 * wrong-answer page. newIntent packs the students, their ids, the homework and a flag saying
 * whether a reminder was already sent. initData unpacks them, builds stuNames for the copy menu,
 * and disables the send button when there is nothing to send or a reminder was already sent. A
 * successful send disables the button and returns RESULT_OK to the caller.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.CompletionDataBean;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStateAdapter;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe :未订正名单页面
 */

public class NoRevisionStuActivity extends BaseActivity<RevisionPresenter> {

    private MRecyclerView mRecyclerView;
    private Button btnSendMessage;
    private HomeworkListItem mHomeworkListItem;
    /**
     * Built once in initData as the names joined by "、"; the copy menu appends it to a fixed
     * prefix.
     */
    private StringBuilder stuNames = new StringBuilder();
    /**
     * Sent as-is to sendrevisionuserids; a null or empty list keeps the send button disabled.
     */
    private ArrayList<String> ids;

    /**
     * The casts require the caller to pass ArrayList instances, and the users must be Parcelable;
     * any other List type throws ClassCastException here.
     */
    public static Intent newIntent(Context context, List<CompletionDataBean.NoRevisionUsersBean> noRevisionUsersBeans,
                                   List<String> ids, HomeworkListItem mHomeworkListItem, boolean isSendAlter) {
        Intent intent = new Intent(context, NoRevisionStuActivity.class);
        intent.putParcelableArrayListExtra("usersBeans", (ArrayList<? extends Parcelable>) noRevisionUsersBeans);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) ids);
        intent.putExtra("homeworkListItem", mHomeworkListItem);
        intent.putExtra("isSendAlter", isSendAlter);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.no_revision_stu_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("未订正名单");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setTipsEmpty("没有需要订正的学生");
        btnSendMessage = getButton(R.id.bottom_btn_comment2);
        mPresenter = new RevisionPresenter(this);
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the homework extra there is no id or class to send the reminder for, so
                // the click does nothing.
                if (mHomeworkListItem == null) {
                    return;
                }
                mPresenter.sendrevisionuserids(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(),
                        mHomeworkListItem.getType(), ids, new BaseHttpViewListener<String>() {
                            @Override
                            public void setSuccess(@Nullable String item, @Nullable List<String> allItems, int endPage, Object... args) {
                                showToast("已发送订正提醒");
                                // Puts the button in the same disabled state that initData uses
                                // for an already-reminded list, which stops a second send.
                                btnSendMessage.setText("已提醒");
                                btnSendMessage.setEnabled(false);
                                btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
                                // Tells the launching screen that a reminder went out, so it can
                                // refresh its own state.
                                setResult(Activity.RESULT_OK);

                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... args) {
                                showToast(error.getMsg());
                            }
                        });
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_revision_stu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copies the fixed prefix followed by the names. With no students, only the prefix is
        // copied.
        if (item.getItemId() == R.id.menu_item_copy) {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("simple text", "未订正练习错题" + stuNames);
            // 将ClipData内容放到系统剪贴板里。
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
                showToast("复制成功！");
            }
        }
        // The result of the superclass is returned even for the copy item, so other menu handling
        // still runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        List<CompletionDataBean.NoRevisionUsersBean> usersBeans = this.getIntent().getParcelableArrayListExtra("usersBeans");
        ids = this.getIntent().getStringArrayListExtra("ids");
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        boolean isSendAlter = getIntent().getBooleanExtra("isSendAlter", false);
        // The send button starts disabled if there are no ids or the caller says a reminder was
        // already sent, whatever the user list holds.
        if (ids == null || ids.size() == 0 || isSendAlter) {
            btnSendMessage.setText("已提醒");
            btnSendMessage.setEnabled(false);
            btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
        }

        List<StudentHomeworkCompleteItem> items = new ArrayList<>();
        if (usersBeans != null && usersBeans.size() > 0) {
            for (int i = 0; i < usersBeans.size(); i++) {
                // The last name gets no separator, so A, B, C become "A、B、C".
                if (i == usersBeans.size() - 1) {
                    stuNames.append(usersBeans.get(i).getStudentName());
                } else {
                    stuNames.append(usersBeans.get(i).getStudentName()).append("、");
                }
                StudentHomeworkCompleteItem item = new StudentHomeworkCompleteItem();
                item.setStudentName(usersBeans.get(i).getStudentName());
                item.setUserId(usersBeans.get(i).getUserId());
                item.setTime(usersBeans.get(i).getDateName());
                item.setStudentNumber(usersBeans.get(i).getStudentNumber());
                items.add(item);
            }
        } else {
            // With no students, the bottom bar with the send button is hidden, and the empty tip
            // set in initView shows instead.
            getLinearLayout(R.id.bottom_box2).setVisibility(View.GONE);
        }


        HomeworkCompleteStateAdapter mHomeworkCompleteStatusAdapter = new HomeworkCompleteStateAdapter(this, items);
        mHomeworkCompleteStatusAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The page needs the homework and class ids, so a tap without the homework extra
                // is ignored.
                if (mHomeworkListItem == null) {
                    return;
                }
                StudentHomeworkCompleteItem item = mHomeworkCompleteStatusAdapter.getItem(position);
                //错题
                SerializableMap params = new SerializableMap();
                // These keys and values are handed to queryUserWrongExam.html through
                // SerializableMap as the page's parameters.
                HashMap<String, String> paramsMap = new HashMap<String, String>(5);
                paramsMap.put("stuUserId", item.getUserId());
                paramsMap.put("homeworkId", mHomeworkListItem.getId());
                paramsMap.put("clazzId", mHomeworkListItem.getClazzId());
                paramsMap.put("dateName", item.getTime());
                paramsMap.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(item.getStudentName())));
                params.setMap(paramsMap);
                startActivity(WebActivity.newIntent(NoRevisionStuActivity.this, "错题详情",
                        "38", false, true, true, false, false,
                        params, "", "queryUserWrongExam.html"));
            }
        });
        // Four students per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mHomeworkCompleteStatusAdapter);
    }


}
