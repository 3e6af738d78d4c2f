/*
 * Shows a student's mental-arithmetic practice history for one book: summary statistics at the top
 * and a list of records grouped by date, with an edit mode for selecting and deleting records.
 * initData reads the book id and calls loadData, which asks the presenter for the record list.
 * Results come back through onSuccess and onFailure, which tell requests apart by a tag string in
 * the first extra value. onRefreshView fills the statistics and builds or refreshes the adapter.
 * The edit button, the select-all checkbox, the adapter callback and the delete button all read
 * and change the check state of the records held in the adapter's list.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.HeaderFootAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.adapter.MARecordAdapter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordDateInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view contract so that presenter results arrive through onSuccess and onFailure,
 * and handles its own clicks for back, edit, select-all and delete.
 */
public class MARecordActivity extends BaseActivity<MentalArithmeticPersenter>
        implements MentalArithmeticView<MentalArithmeticViewBean>, View.OnClickListener {

    private TextView mFrequencyTextView;
    private TextView mTotalDurationTextView;
    private TextView mAccuracyTextView;
    private TextView mDaysTextView;
    private TextView mTotalQuestionsTextView;
    private TextView mWrongQuestionsTextView;
    private MRecyclerView mRecordRecyclerView;
    /**
     * Created on the first load that returns records, then reused. Its list data is the only copy
     * used for selection and for local removal after a delete.
     */
    private MARecordAdapter mRecordAdapter;
    private TextView mEditTextView;

    /**
     * Delete bar shown in edit mode. Its visibility also acts as the edit-mode flag that the edit
     * button toggles and passes to the adapter.
     */
    private ConstraintLayout mDelLayout;
    private CheckBox mSelectAllCheckBox;
    private Button mDelBtn;

    private MARecordResp mRecordResp;

    /**
     * Read from the intent in initData. When it is empty, every load is skipped.
     */
    private String mBookId;

    /**
     * The "bookId" extra key must match the key read in initData, or the screen shows the
     * empty-book toast and loads nothing.
     */
    public static Intent newIntent(Context context, String bookId) {
        Intent intent = new Intent(context, MARecordActivity.class);
        intent.putExtra("bookId", bookId);
        return intent;
    }

    @Override
    protected int getBarColor() {
        return R.color.blue_5acaff;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_record;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_imageview).setOnClickListener(this);
        mEditTextView = (TextView) findViewById(R.id.edit_btn);
        mEditTextView.setOnClickListener(this);
        mFrequencyTextView = (TextView) findViewById(R.id.frequency_textview);
        mTotalDurationTextView= (TextView) findViewById(R.id.total_duration_textview);
        mAccuracyTextView = (TextView) findViewById(R.id.accuracy_textview);
        mDaysTextView = (TextView) findViewById(R.id.days_textview);
        mTotalQuestionsTextView = (TextView) findViewById(R.id.total_questions_textview);
        mWrongQuestionsTextView = (TextView) findViewById(R.id.wrong_questions_textview);
        mRecordRecyclerView = (MRecyclerView) findViewById(R.id.record_recyclerview);
        mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Pull-to-refresh reruns the full load. onLoadMore below does nothing, so the list is
        // never paged.
        mRecordRecyclerView.setPullRefreshEnabled(true);
        mRecordRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // 1002 is the id given to the empty-state tips item configured below, so its "去练习"
                // button closes this screen. Any other tips item retries the load.
                if(item.getId() == 1002) {
                    finish();
                } else {
                    loadData();
                }
            }
        });
        mRecordRecyclerView.setTipsEmpty("还没有练习记录哦~");
        mRecordRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("还没有练习记录哦~")
                .setId(1002)
                .setItemViewType(1)
                .setButtonText("去练习")
                .setButtonBgResId(R.drawable.c5acaff_round_20_bg)
                .setImageResourceId(R.drawable.ma_record_empty)
                .setImageWidth(FitUtils.getRealSize(310.0))
                .setImageHeight(FitUtils.getRealSize(111.0)));

        mDelLayout = (ConstraintLayout) findViewById(R.id.del_layout);
        mSelectAllCheckBox = (CheckBox) findViewById(R.id.select_all_checkbox);
        mSelectAllCheckBox.setOnClickListener(this);
        mDelBtn = (Button) findViewById(R.id.del_btn);
        mDelBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created before the bookId check, so the null checks on mPresenter
        // elsewhere only matter before initData runs.
        mPresenter = new MentalArithmeticPersenter(this);

        mBookId = getIntent().getStringExtra("bookId");
        // Returns without loading, so the list keeps its initial state and pull-to-refresh just
        // ends at once in loadData.
        if(TextUtils.isEmpty(mBookId)) {
            showToast("书本信息为空, 请退出重试");
            return;
        }

        loadData();
    }

    private void loadData() {
        // refreshComplete is still called so that a pull-to-refresh started with no book id stops
        // its indicator.
        if(TextUtils.isEmpty(mBookId)) {
            if(mRecordRecyclerView != null) mRecordRecyclerView.refreshComplete();
            return;
        }
        if(mPresenter != null) {
            mPresenter.loadMAChapterRecordList(mBookId);
        }
    }

    @Override
    public void onSuccess(MentalArithmeticViewBean viewBean, List<MentalArithmeticViewBean> listData, Object... values) {
        // The tag is null when no extra values are passed, so neither branch runs and the result
        // is ignored.
        final String tag = (values == null || values.length <= 0) ? null : TextTools.toString(values[0]);
        if("MA_CHAPTER_RECORD".equals(tag)) {
            onRefreshView(viewBean != null ? viewBean.getRecordResp() : null, null, true);
        } else if("MA_DEL_RECORD".equals(tag)) {
            // The second extra value is taken as the list of deleted record ids. An unchecked cast
            // is used, and a missing value makes the method return without changes.
            List<String> deleteIds = values.length > 1 ? (List<String>) values[1] : null;
            if(TextTools.isEmpty(deleteIds)) return;

            List<MARecordDateInfo> listData0 = mRecordAdapter != null ? mRecordAdapter.getListData() : null;
            if(TextTools.isEmpty(listData0)) return;

            // Drop the deleted records, and any date group left without records
            for(int i = listData0.size() - 1; i >= 0; i--) {
                MARecordDateInfo info = listData0.get(i);
                List<MARecordInfo> infoList = info != null ? info.getChapterInfoVoList() : null;
                if(!TextTools.isEmpty(infoList)) {
                    for(int j = infoList.size() - 1; j >= 0; j--) {
                        MARecordInfo recordInfo = infoList.get(j);
                        // Null records are removed along with the deleted ids.
                        if(recordInfo == null || deleteIds.contains(recordInfo.getId())) {
                            infoList.remove(j);
                        }
                    }
                }

                // Also drops groups whose record list was already null or empty. mRecordAdapter is
                // non-null here because listData0 could only come from it.
                if(TextTools.isEmpty(infoList)) {
                    listData0.remove(i);
                    mRecordAdapter.notifyItemRemoved(i);
                } else {
                    mRecordAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... values) {
        final String tag = (values == null || values.length <= 0) ? null : TextTools.toString(values[0]);
        // A load failure passes a null response, which only ends the refresh indicator and keeps
        // the old statistics and list. A delete failure just shows the error toast, and nothing is
        // changed locally.
        if("MA_CHAPTER_RECORD".equals(tag)) {
            onRefreshView(null, errorItem, true);
        } else if("MA_DEL_RECORD".equals(tag)) {
            if(mPresenter != null) mPresenter.showHttpErrorToast(errorItem);
        }
    }

    /**
     * With refresh true, the statistics are rewritten and the list is replaced. With refresh
     * false, the records are only appended. Every call here passes true.
     */
    private void onRefreshView(MARecordResp resp, HttpErrorItem errorItem, boolean refresh) {
        if(mRecordRecyclerView == null) return;
        mRecordRecyclerView.refreshComplete();

        // A null response, from a failure or a missing bean, leaves the current screen unchanged
        // apart from stopping the refresh.
        if(resp == null) return;

        if(refresh) {
            if(mFrequencyTextView != null) {
                mFrequencyTextView.setText(resp.getMentalNum() + "次");
            }

            if(mTotalDurationTextView != null) {
                // The value is multiplied by 1000 before formatting, so for example 90 becomes
                // 90000 passed to parseDuration.
                final long total = resp.getMentalTotalTime() * 1000L;
                mTotalDurationTextView.setText(TimeUtils.parseDuration(total, false));
            }

            if(mAccuracyTextView != null) {
                final float rate = resp.getAvgRate();
                // The float is scaled and then truncated by the int cast, so 0.876 shows as 87%,
                // not 88%.
                mAccuracyTextView.setText(((int) (rate * 100)) + "%");
            }

            if(mDaysTextView != null) {
                final int day = resp.getTotalDay();
                mDaysTextView.setText(String.valueOf(day));
            }

            if(mTotalQuestionsTextView != null) {
                // The total is the sum of right and wrong answers. For example, 40 true and 5 fail
                // shows 45.
                int total = resp.getTotalTrue() + resp.getTotalFail();
                mTotalQuestionsTextView.setText(String.valueOf(total));
            }

            if(mWrongQuestionsTextView != null) {
                final int fail = resp.getTotalFail();
                mWrongQuestionsTextView.setText(String.valueOf(fail));

            }

            // With no records, the adapter is cleared if it exists and the empty tips item with
            // its "去练习" button is shown.
            if(TextTools.isEmpty(resp.getMentalRecordVoList())) {
                if(mRecordAdapter != null) mRecordAdapter.setListData(null);
                mRecordRecyclerView.showEmpty();
                return;
            }

            // The callback receives a position and an action code. Action 1 recomputes the
            // select-all box from every record's check state, and action 2 unchecks it.
            if(mRecordAdapter == null) {
                mRecordAdapter = new MARecordAdapter(
                        MARecordActivity.this,
                        resp.getMentalRecordVoList(),
                        mBookId,
                        (position, action) -> {
                            CheckBox checkBox = null;
                            if(action == 1) {
                                // Tick "select all" only when every record is checked
                                List<MARecordDateInfo> listData = mRecordAdapter != null ? mRecordAdapter.getListData() : null;
                                if(TextTools.isEmpty(listData)) return;

                                boolean selectAll = true;
                                for(MARecordDateInfo info : listData) {
                                    if(info != null && !TextTools.isEmpty(info.getChapterInfoVoList())) {
                                        for(MARecordInfo recordInfo : info.getChapterInfoVoList()) {
                                            // Null records are ignored. The first unchecked record
                                            // ends the inner loop, and the outer loop stops right
                                            // after.
                                            if(recordInfo != null && !recordInfo.isChecked()) {
                                                selectAll = false;
                                                break;
                                            }
                                        }

                                        if(!selectAll) {
                                            break;
                                        }
                                    }
                                }
                                // setChecked does not fire the checkbox's click listener, so this
                                // does not rerun the select-all branch of onClick.
                                if(mSelectAllCheckBox != null) mSelectAllCheckBox.setChecked(selectAll);
                            } else if(action == 2) {
                                checkBox = mSelectAllCheckBox;
                                if(checkBox != null && checkBox.isChecked()) {
                                    checkBox.setChecked(false);
                                }
                            }
                        }
                );
                setAdapter();
            } else {
                // The existing adapter gets the new list. It is bound again only when the
                // recycler's adapter is not a HeaderFootAdapter wrapping a MARecordAdapter.
                mRecordAdapter.setListData(resp.getMentalRecordVoList());
                final RecyclerView.Adapter adapter = mRecordRecyclerView.getAdapter();
                if(!(adapter instanceof HeaderFootAdapter) || !(((HeaderFootAdapter)adapter).getAdapter() instanceof MARecordAdapter)) {
                    setAdapter();
                }
            }

        } else if(mRecordAdapter != null && !TextTools.isEmpty(resp.getMentalRecordVoList())) {
            // The new records are appended after the current item count.
            mRecordAdapter.addList(mRecordAdapter.getItemCount(), resp.getMentalRecordVoList());
        }

    }


    private void setAdapter() {
        if(mRecordRecyclerView != null && mRecordAdapter != null) {
            // The layout manager is set again before the adapter is attached, as initView also
            // does.
            mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mRecordRecyclerView.setAdapter(mRecordAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.edit_btn:
                if(mDelLayout == null) return;
                // Toggles edit mode. The button reads "取消" while the delete bar is visible and
                // "删除" otherwise.
                if(mDelLayout.getVisibility() != View.VISIBLE) {
                    mDelLayout.setVisibility(View.VISIBLE);
                    mEditTextView.setText("取消");
                } else {
                    mDelLayout.setVisibility(View.GONE);
                    mEditTextView.setText("删除");
                }

                if(mRecordAdapter != null) {
                    // Edit status follows the bar's visibility so the adapter and the bar stay in
                    // step, and then every row is rebound.
                    mRecordAdapter.setEditStatus(mDelLayout.getVisibility() == View.VISIBLE);
                    mRecordAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.select_all_checkbox:
                List<MARecordDateInfo> listData = mRecordAdapter != null ? mRecordAdapter.getListData() : null;
                CheckBox checkBox = mSelectAllCheckBox;
                if(checkBox == null || TextTools.isEmpty(listData)) return;

                // By the time the click listener runs, the checkbox has already toggled, so its
                // new state is copied to every non-null record.
                boolean selectAll = checkBox.isChecked();
                for(MARecordDateInfo info : listData) {
                    if(info != null && !TextTools.isEmpty(info.getChapterInfoVoList())) {
                        for(MARecordInfo recordInfo : info.getChapterInfoVoList()) {
                            if(recordInfo != null) {
                                recordInfo.setChecked(selectAll);
                            }
                        }

                    }
                }

                mRecordAdapter.notifyDataSetChanged();

                break;
            case R.id.del_btn:
                // Collects the ids of checked records across all date groups. The list stays empty
                // when there is no adapter data or no presenter.
                List<String> deleteIds = new ArrayList<>();
                List<MARecordDateInfo> listData2 = mRecordAdapter != null ? mRecordAdapter.getListData() : null;
                if(!TextTools.isEmpty(listData2) && mPresenter != null) {

                    for(MARecordDateInfo info : listData2) {
                        List<MARecordInfo> infoList = info != null ? info.getChapterInfoVoList() : null;
                        if(TextTools.isEmpty(infoList)) {
                            continue;
                        }

                        for(MARecordInfo recordInfo : infoList) {
                            if(recordInfo != null && recordInfo.isChecked()) {
                                deleteIds.add(recordInfo.getId());
                            }
                        }
                    }
                }

                // An empty list covers no checked records, no data and a null presenter, so
                // mPresenter is non-null when the request is sent below.
                if(TextTools.isEmpty(deleteIds)) {
                    showToast("请选择要删除的记录");
                    return;
                }

                // Records are removed from the list only later, in onSuccess under the
                // MA_DEL_RECORD tag, using the ids found in its second value.
                mPresenter.deleteMAChapterRecord(deleteIds);

                break;
        }
    }
}
