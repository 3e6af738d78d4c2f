/*
 * Binds one class row of an exercise list: the class name, an optional remark, a completion count
 * and a marked/unmarked count, with the numbers tinted orange through spans. Taps are not handled
 * here. They are forwarded to the OnBaseRecyclerViewChildClick given to the constructor, as the
 * row position plus a child index.
 */
package com.evrovo.yyb.main.profile.scan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;

import java.util.List;

public class ExerciseBookTchAdapter extends MRecyclerAdapter<ExerciseClazzsBean> {

    /**
     * Receives every tap from a row. Index 0 comes from the details area and from the completion
     * count, and index 1 comes from the comment count.
     */
    private final OnBaseRecyclerViewChildClick childClick;

    public ExerciseBookTchAdapter(Context activity, List<ExerciseClazzsBean> itemsList, OnBaseRecyclerViewChildClick childClick) {
        super(activity, itemsList);
        this.childClick = childClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ExerciseClazzsBean itemBean) {
        TextView tvClazzName = holder.getTextView(R.id.tv_clazz_name);
        tvClazzName.setText(itemBean.getGradeClazzName());
        holder.getView(R.id.ll_details).setOnClickListener(v -> childClick.childClick(position, 0));
        TextView tvRemarks = holder.getTextView(R.id.tv_remarks);
        if (!TextUtils.isEmpty(itemBean.getTips())) {
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(itemBean.getTips());
        } else {
            tvRemarks.setVisibility(View.GONE);
        }
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
        SpannableString operateSpan ;
        // With a class id the count reads as finished over total; without one, only the finished
        // count is shown. The prefix "完成 " is three characters, so offset 3 is the first digit.
        // For example, finishCount 12 and studentCount 30 give "完成 12/30", length is 5, and only
        // "12" is tinted.
        if (!TextUtils.isEmpty(itemBean.getClazzId())) {
            operateSpan = new SpannableString("完成 " + itemBean.getFinishCount() + "/" + itemBean.getStudentCount());
            int length = ("完成 " + itemBean.getFinishCount()).length();
            operateSpan.setSpan(orangeSpan, 3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            operateSpan = new SpannableString("完成 " + itemBean.getFinishCount());
            operateSpan.setSpan(orangeSpan, 3, operateSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Only the marked count is tinted. For example, markCount 4 and noMarkcount 6 give "已评 4
        // 未评 6", length2 is 4, and the span covers index 3 alone.
        SpannableString commentSpan = new SpannableString("已评 " + itemBean.getMarkCount() + "  未评 " + itemBean.getNoMarkcount());
        int length2 = ("已评 " + itemBean.getMarkCount()).length();
        commentSpan.setSpan(orangeSpan, 3, length2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView tvOperate = holder.getTextView(R.id.tv_complete_count);
        tvOperate.setText(operateSpan);
        tvOperate.setOnClickListener(v -> childClick.childClick(position, 0));
        TextView tvComment = holder.getTextView(R.id.tv_comment_count);
        tvComment.setText(commentSpan);
        tvComment.setOnClickListener(v -> childClick.childClick(position, 1));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tch_check_book_item;
    }

}
