/*
 * Lists solution methods for a question, titling each by its position in Chinese numerals and
 * showing HTML reference text with an optional image. Taps on the image or its enlarge label
 * report the row position and 1 to the child-click listener.
 */
package com.evrovo.yyb.clazz.student.trainthought.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionAnswerInfo;
import com.evrovo.yyb.clazz.student.trainthought.presenter.TrainThoughtPresenter;

import java.util.List;

public class TTSolutionAdapter extends MRecyclerAdapter<TTQuestionAnswerInfo> {

    private OnBaseRecyclerViewChildClick mChildClick;

    /**
     * Numerals for one to ten, indexed by position, so position 0 gives 一.
     */
    private static final String[] NUMBER_ARRAY = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public TTSolutionAdapter(Context context, List<TTQuestionAnswerInfo> datas, OnBaseRecyclerViewChildClick childClick) {
        super(context, datas);
        this.mChildClick = childClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTQuestionAnswerInfo item) {
        // Positions 0 to 9 use the numeral table, e.g. position 2 gives "解题方法三:"; from position 10
        // the Arabic number position+1 is used, giving "解题方法11:".
        holder.setText(R.id.title_textview, String.format("解题方法%s:", position < NUMBER_ARRAY.length ? NUMBER_ARRAY[position] : String.valueOf(position + 1)));

        // 提示
        TextView contentTextView = holder.getTextView(R.id.content_textview);
        if (contentTextView != null){
            TextViewUtils.setTextFromHtml(contentTextView, TextTools.toString(item.getReference()));
            try {
                // 重新设置约束
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentTextView.getLayoutParams();
                // With an image the text takes 55% of the constrained width, otherwise all of it;
                // a failed cast on non-ConstraintLayout params is caught and ignored.
                lp.matchConstraintPercentWidth = !TextUtils.isEmpty(item.getReferenceImage()) ? 0.55f: 1f;
            } catch (Throwable e) {

            }
            // Empty reference text hides the view.
            ViewUtils.setVisibility(contentTextView, !TextUtils.isEmpty(item.getReference()) ? View.VISIBLE : View.GONE);
        }

        // 提示图
        ImageView imageView = holder.getImageView(R.id.content_imageview);
        View enlargeTextView = holder.getTextView(R.id.content_image_enlarge_textview);
        // The image and its enlarge label are shown or hidden together, in both branches, because
        // rows are recycled.
        if(!TextUtils.isEmpty(item.getReferenceImage())){
            ViewUtils.setVisibility(imageView, View.VISIBLE);
            ViewUtils.setVisibility(enlargeTextView, View.VISIBLE);
            TrainThoughtPresenter.loadQuestionImage(mContext, holder.itemView, imageView, item.getReferenceImage(), 200, !TextUtils.isEmpty(item.getReference()));
            // Both listeners report the same position and 1, so the listener cannot tell which
            // view was tapped.
            imageView.setOnClickListener(v -> {
                if (mChildClick != null) mChildClick.childClick(position, 1);
            });
            enlargeTextView.setOnClickListener(v -> {
                if (mChildClick != null) mChildClick.childClick(position, 1);
            });
        } else {
            ViewUtils.setVisibility(imageView, View.GONE);
            ViewUtils.setVisibility(enlargeTextView, View.GONE);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tt_solution;
    }

}
