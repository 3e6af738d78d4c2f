/*
 * Lists questions; each row shows a flow of tag chips, an optional video marker, HTML title text,
 * an optional title image and a study-count line. A tap on any tag is reported to the child-click
 * listener with the question's position, not the tag's.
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
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionInfo;
import com.evrovo.yyb.clazz.student.trainthought.presenter.TrainThoughtPresenter;

import java.util.List;

public class TTQuestionAdapter extends MRecyclerAdapter<TTQuestionInfo> {

    private OnBaseRecyclerViewChildClick mChildClick;

    public TTQuestionAdapter(Context context, List<TTQuestionInfo> datas, OnBaseRecyclerViewChildClick childClick) {
        super(context, datas);
        this.mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tt_question;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTQuestionInfo item) {
        // A new flow layout manager and tag adapter are created on every bind, so a recycled row
        // never keeps the previous question's tags.
        MRecyclerView tagRecyclerView = holder.getMRecyclerView(R.id.tag_recyclerview);
        tagRecyclerView.setLayoutManager(new FlowLayoutManager());
        MRecyclerAdapter tagAdapter = new TTQuestionTagAdapter(mContext, item.getTagInfoList());
        tagAdapter.setOnItemClickListener((view, childPosition) -> {
            if (mChildClick != null) mChildClick.childClick(position, 1);
        });
        tagRecyclerView.setAdapter(tagAdapter);
        // Only the string "1" shows the video marker; INVISIBLE keeps its space in the layout.
        holder.getTextView(R.id.video_textview).setVisibility("1".equals(item.getHaveVideo()) ? View.VISIBLE : View.INVISIBLE);
        // 题干
        TextView questionTextView = holder.getTextView(R.id.question_textview);
        if (questionTextView != null){
            TextViewUtils.setTextFromHtml(questionTextView, TextTools.toString(item.getTitle()));
            try {
                // 重新设置约束
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) questionTextView.getLayoutParams();
                // With an image beside it the title takes 70% of the constrained width, otherwise
                // all of it; if the params are not ConstraintLayout params the cast throws and is
                // ignored.
                lp.matchConstraintPercentWidth = !TextUtils.isEmpty(item.getTitleImage()) ? 0.7f : 1f;
            } catch (Throwable e) {

            }
            // A null or empty title hides the text view.
            ViewUtils.setVisibility(questionTextView, !TextUtils.isEmpty(item.getTitle()) ? View.VISIBLE : View.GONE);
        }

        // 题干图
        ImageView imageView = holder.getImageView(R.id.question_imageview);
        if(!TextUtils.isEmpty(item.getTitleImage())){
            ViewUtils.setVisibility(imageView, View.VISIBLE);
            // The last argument passes whether title text is also shown.
            TrainThoughtPresenter.loadQuestionImage(mContext, holder.itemView, imageView, item.getTitleImage(), 120, !TextUtils.isEmpty(item.getTitle()));
        } else {
            ViewUtils.setVisibility(imageView, View.GONE);
        }

        // With a page number, e.g. page "12", question "3" and count 5, this reads "教材第12页第3题 |
        // 已学习5次"; without one it is only "已学习5次".
        holder.setText(R.id.study_num_textview, !TextUtils.isEmpty(item.getPageNumber()) ? String.format("教材第%s页第%s题 | 已学习%d次", item.getPageNumber(), item.getQuestionPage(), item.getQuestionCount()) : String.format("已学习%d次", item.getQuestionCount()));
    }

}
