/*
 * Shows a user's reading records and dubbing records in a three-column grid, with two tab labels
 * to switch between them. initData starts the query on the view model, and addDataObserve listens
 * for the result, which fills the two count labels, stores the bean and shows the reading list.
 * Tab clicks restyle both labels and rebuild the grid from the stored bean. Tapping an entry opens
 * a work-details screen for dubbing entries or a book-details screen for reading entries, but only
 * when the entry has a non-empty id.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.DubbingReadHistoryAdapter;
import com.evrovo.yyb.dubbing.bean.DubbingRecordListBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.PictureBookWorkDetailsActivity;

import java.util.List;

/**
 * 绘本阅读与配音记录
 */
public class DubbingReadHistoryActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;
    private NewDubbingViewModel newDubbingViewModel;
    /**
     * Only the record observer sets this, so it stays null until the first result arrives; onClick
     * checks for that and then only restyles the tabs.
     */
    private DubbingRecordListBean recordListBean;
    private TextView tvRead;
    private TextView tvRecord;

    public static Intent newIntent(Context context) {
        return new Intent(context, DubbingReadHistoryActivity.class);
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.dubbing_read_yellow);
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());

    }

    @Override
    protected void initData() {
        // ViewModelProvider(this) scopes the view model to this activity, so the query and its
        // LiveData belong to this screen's lifecycle.
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        newDubbingViewModel.queryreadbookrecordlist();

        tvRead = getTextView(R.id.tv_read);
        tvRead.setOnClickListener(this);
        tvRecord = getTextView(R.id.tv_record);
        tvRecord.setOnClickListener(this);

        getTextView(R.id.tv_record);

        addDataObserve();
    }

    @Override
    public void onClick(View v) {
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size, so
        // without setBounds the underline arc would have zero size.
        Drawable bottomDrawable = ContextCompat.getDrawable(this, R.drawable.yellow_arc);
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight()); //设置边界


        int id = v.getId();
        if (id == R.id.tv_read) {
                tvRead.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
                tvRead.setCompoundDrawables(null, null, null, bottomDrawable);
                tvRead.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
                tvRecord.setCompoundDrawables(null, null, null, null);
                tvRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (recordListBean != null) {
                    showData(this.recordListBean.getReadList(), "read");
                }

        } else if (id == R.id.tv_record) {
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
                tvRecord.setCompoundDrawables(null, null, null, bottomDrawable);
                tvRecord.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvRead.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
                tvRead.setCompoundDrawables(null, null, null, null);
                tvRead.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (recordListBean != null) {
                    showData(this.recordListBean.getDubbingList(), "dubbing");
                }
        }
    }

    private void addDataObserve() {
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);
        // Every emission replaces the stored bean and resets the grid to the reading list; the
        // counts are shown as the number followed by "本".
        newDubbingViewModel.getDubbingRecordLiveData().observe(this, recordListBean -> {
            TextView tvReadCount = getTextView(R.id.tv_read_count);
            TextView tvRecordCount = getTextView(R.id.tv_record_count);
            tvReadCount.setText(recordListBean.getReadNum() + "本");
            tvRecordCount.setText(recordListBean.getDubbingNum() + "本");

            this.recordListBean = recordListBean;

            showData(this.recordListBean.getReadList(), "read");
        });
    }

    /**
     * Pads a non-empty list in place with blank ListBean entries until its size is a multiple of
     * three, so every grid row is full: 4 items give 4 % 3 = 1 and two blanks (6 in all), 5 give
     * one blank (6). The padding is added to the list held by recordListBean, so calling again on
     * that list adds nothing. A null or empty list goes to the adapter unchanged.
     */
    private void showData(List<DubbingRecordListBean.ListBean> list, String showType) {

        if (null != list && list.size() > 0) {
            int size = list.size();
            int i = size % 3;
            if (i == 1) {
                list.add(new DubbingRecordListBean.ListBean());
                list.add(new DubbingRecordListBean.ListBean());
            } else if (i == 2) {
                list.add(new DubbingRecordListBean.ListBean());
            }
        }


        DubbingReadHistoryAdapter adapter = new DubbingReadHistoryAdapter(DubbingReadHistoryActivity.this, list);
        adapter.setOnItemClickListener((view, position) -> {
            // The showType string picks the id field and target screen; entries without an id,
            // such as padding, open nothing.
            if ("dubbing".equals(showType)) {
                String id = adapter.getItem(position).getId();
                if (!TextUtils.isEmpty(id)) {
                    startActivity(PictureBookWorkDetailsActivity.newIntent(DubbingReadHistoryActivity.this, id, true));
                }


            } else {
                String bookReadId = adapter.getItem(position).getBookReadId();
                //跳转到绘本详情
                if (!TextUtils.isEmpty(bookReadId)) {
                    startActivity(PictureBookDetailsActivity.newIntent(DubbingReadHistoryActivity.this, bookReadId));
                }
            }

        });
        // A new layout manager and adapter are set on every call; the span of 3 matches the
        // padding above.
        mRecyclerView.setLayoutManager(new GridLayoutManager(DubbingReadHistoryActivity.this, 3));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_read_history_activity;
    }
}
