/*
 * Shows the holiday practice packages of one class homework item passed in the launching intent,
 * and leads the teacher from there to the detail, completion and progress screens. initView reads
 * the item and the optional end flag and creates the presenter. initData then uses that presenter,
 * so initView has to run first. initData fills the header and asks the presenter for the package
 * list. Its success callback builds the adapter, whose row clicks open completion screens.
 * Returning results are handled by result code only: 20 reruns initData, and RESULT_OK is passed
 * up and closes this screen.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HolidayHomeworkListAdapter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.CheckHolidayHomeworkReportActivity;

import java.util.Date;
import java.util.List;

public class HolidayHomeworkListActivity extends BaseActivity<BzzyModulePresenter> {

    private HomeworkListItem mHomeworkListItem;

    private HolidayHomeworkListAdapter mHomeworkHistoryAdapter;

    private MRecyclerView mRecyclerView;

    /**
     * Builds a launch intent without the end flag, so initView reads isEnd as false.
     */
    public static Intent newIntent(Context context, HomeworkListItem bean) {
        Intent intent = new Intent(context, HolidayHomeworkListActivity.class);
        intent.putExtra("homeworkListItem", bean);
        return intent;
    }

    /**
     * Like the two-argument form, but it also carries isEnd, which this screen only forwards to
     * the detail screen.
     */
    public static Intent newIntent(Context context, HomeworkListItem bean, boolean isEnd) {
        Intent intent = new Intent(context, HolidayHomeworkListActivity.class);
        intent.putExtra("homeworkListItem", bean);
        intent.putExtra("isEnd", isEnd);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holiday_homework_list_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("假期练习包列表");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        // Declared final so the click listener below can capture it; a missing extra defaults to
        // false.
        final boolean isEnd = getIntent().getBooleanExtra("isEnd", false);
        mPresenter = new BzzyModulePresenter(this);
        getTextView(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is never checked on return, because onActivityResult acts on the
                // result code alone.
                startActivityForResult(HolidayHomeworkDetailActivity.newIntent(HolidayHomeworkListActivity.this, mHomeworkListItem, isEnd), 2);
            }
        });
    }

    @Override
    protected void initData() {
        // Without an item nothing can be queried, so the else branch shows a dialog whose confirm
        // button closes the activity.
        if (mHomeworkListItem != null) {
            getTextView(R.id.tv_clazz_name).setText(mHomeworkListItem.getClazzName());
            getTextView(R.id.classname_tv).setText(mHomeworkListItem.getName());
            // Date(long) takes both times as epoch milliseconds. The header shows the publish
            // time, a dash, then the end time.
            getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(mHomeworkListItem.getPublishTime())) + " - " + Utils.dateToString(new Date(mHomeworkListItem.getEndTime())));
            // The query is keyed by the passed item's class id, homework type and holiday id. Each
            // success builds a new adapter, so running initData again after a result refreshes the
            // whole list.
            mPresenter.queryHolidayPackageByTeacher(mHomeworkListItem.getClazzId(),mHomeworkListItem.getType(),
                    mHomeworkListItem.getHolidayId(), new BaseHttpViewListener<HomeworkListItem>() {
                        @Override
                        public void setSuccess(@Nullable HomeworkListItem obj, @Nullable List<HomeworkListItem> list, int tag, Object... objects) {
                            getTextView(R.id.tv_package_total).setText("共"+list.size()+"个练习包");
                            mHomeworkHistoryAdapter = new HolidayHomeworkListAdapter(HolidayHomeworkListActivity.this, list, new OnBaseRecyclerViewChildClick() {
                                @Override
                                public void childClick(int position, int tag) {
                                    // Returns when the adapter has no item at this position,
                                    // before anything is written to it.
                                    if (mHomeworkHistoryAdapter.getItem(position) == null) {
                                        return;
                                    }
                                    final HomeworkListItem listItem = mHomeworkHistoryAdapter.getItem(position);
                                    // Copies the parent item's class name and subject type onto
                                    // the package item, so the completion screen receives them
                                    // with it.
                                    listItem.setClazzName(mHomeworkListItem.getClazzName());
                                    listItem.setSubjectType(mHomeworkListItem.getSubjectType());
                                    // Both tags open the same completion screen at page 0 with the
                                    // parent's type. Tag 1 passes 3 after the page index and uses
                                    // request code 0. Tag 2 passes 1 and uses request code 1. Any
                                    // other tag does nothing.
                                    switch (tag) {
                                        case 1://提交情况-完成情况
                                            startActivityForResult(HomeworkCompleteStatusActivity2.newIntent(HolidayHomeworkListActivity.this,
                                                    listItem, 0, 3,
                                                    mHomeworkListItem.getType(), true), 0);
                                            break;
                                        case 2:
                                           startActivityForResult(HomeworkCompleteStatusActivity2.newIntent(HolidayHomeworkListActivity.this,
                                                    listItem, 0, 1,
                                                    mHomeworkListItem.getType(), true), 1);
                                            break;
                                    }
                                }
                            });
                            mRecyclerView.setAdapter(mHomeworkHistoryAdapter);
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... objects) {

                        }
                    });
        } else {
            AlertDialog.showDialog(this, "", "练习不存在，请刷新后重试", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_check_progress, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_progress) {
            // Opens the progress report for the same parent item; the call still falls through to
            // the superclass.
            startActivity(CheckHolidayHomeworkReportActivity.newIntent(this, mHomeworkListItem));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 20 reloads the header and the list in place. RESULT_OK is handed on to this
        // screen's own caller before it finishes.
        if (resultCode == 20) {
            initData();
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);

            finish();
        }
    }

}
