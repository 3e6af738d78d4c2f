/*
 * Lists practice records grouped by date. Each date row shows its date, or "今天" when it matches
 * today's date, and holds a nested MARecordChapterAdapter for that date's chapter records. The
 * edit mode set through setEditStatus is passed into each nested adapter when its row binds.
 * Checkbox clicks reach the outer listener tagged with the date row's position, and tapping a
 * chapter record opens MAResultActivity with the book id and that record's id.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAResultActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordDateInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordInfo;

import java.util.List;

public class MARecordAdapter extends MRecyclerAdapter<MARecordDateInfo> {

    private OnBaseRecyclerViewChildClick mChildClick;
    private boolean isEditStatus;
    private String mBookId;

    /**
     * Today as "yyyy-MM-dd", computed once in the constructor and compared with each row's create
     * date in the same format.
     */
    private String mCurrDateStr;

    public MARecordAdapter(Context context, List<MARecordDateInfo> list, String bookId, OnBaseRecyclerViewChildClick childClick) {
        super(context, list);
        mBookId = bookId;
        mChildClick = childClick;
        mCurrDateStr = TimeUtils.getCurrentDate("yyyy-MM-dd");
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MARecordDateInfo item) {
        String currDateStr = TimeUtils.formatTime(item.getCreateDate(), "yyyy-MM-dd");
        boolean isCurrDate = mCurrDateStr.equals(currDateStr);
        holder.setText(R.id.date_textview, isCurrDate ? "今天" : currDateStr);
        TextView weekTextView = holder.getTextView(R.id.week_textview);
        // Today's row hides the weekday label, and every other row shows it. Both branches set
        // visibility because holders are reused.
        if (isCurrDate){
            if (weekTextView.getVisibility() != View.GONE){
                weekTextView.setVisibility(View.GONE);
            }
        } else {
            if (weekTextView.getVisibility() != View.VISIBLE){
                weekTextView.setVisibility(View.VISIBLE);
            }
            weekTextView.setText(TimeUtils.getWeekStr(TimeUtils.getWeekNumer(item.getCreateDate()), TimeUtils.WEEK_FORMAT_03));
        }
        MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.chapter_recyclerview);
        // A fresh layout manager and nested adapter are built on every bind, so the nested list
        // always uses the current isEditStatus and this row's chapter list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MARecordChapterAdapter chapterAdapter = new MARecordChapterAdapter(mContext, item.getChapterInfoVoList(), isEditStatus, (childIndex, childStatus) -> {
            if (mChildClick != null){
                // The nested child index is dropped. The listener gets the date row's position and
                // the status sent by the chapter adapter (1 checked, 2 unchecked).
                mChildClick.childClick(position, childStatus);
            }
        });
        chapterAdapter.setOnItemClickListener((view, childPosition) -> {
            MARecordInfo recordInfo = chapterAdapter.getItem(childPosition);
            // Only a record with a non-empty id opens the result screen, and only while a context
            // is held.
            if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getId()) && mContext != null){
                mContext.startActivity(MAResultActivity.newIntent(mContext, mBookId, recordInfo.getId()));
            }
        });
        mRecyclerView.setAdapter(chapterAdapter);
    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_ma_record;
    }

    /**
     * Only affects rows bound after this call. Rows already on screen keep their old mode until
     * they are bound again.
     */
    public void setEditStatus(boolean isEdit){
        isEditStatus = isEdit;
    }

}
