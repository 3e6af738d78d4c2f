/*
 * Binds the paragraph list of a text for reading or recitation practice. Each row shows a 1-based
 * paragraph title, the total count and the paragraph HTML, preferring the graded result content.
 * Once a result exists, the row shows its overall score and a retry label. Button taps go to
 * onChildClick with the row position and 0.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class ChineseRecAdapter extends MRecyclerAdapter<ReciteTextBean.ReciteContentBean> {

    private OnBaseRecyclerViewChildClick onChildClick;
    private boolean isFromChineseRecitation;


    /**
     * isFromChineseRecitation is unboxed when assigned to the primitive field, so passing null
     * throws; it picks the label "去背诵" versus "去朗读".
     */
    public ChineseRecAdapter(Context context, List<ReciteTextBean.ReciteContentBean> listData, Boolean isFromChineseRecitation, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, listData);
        this.onChildClick = onChildClick;
        this.isFromChineseRecitation = isFromChineseRecitation;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.chinese_rec_item;
    }


    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, ReciteTextBean.ReciteContentBean item) {
        // A stored position of -1 means the item has no own index and the adapter position is
        // used; either way the number is shown 1-based, e.g. getPosition() 2 gives "第3段".
        if (item.getPosition() != -1) {
            holder.getTextView(R.id.tv_title).setText(Html.fromHtml("第<font color=\"#37CE8D\">" + (item.getPosition() + 1) + "</font>段"));
        } else
            holder.getTextView(R.id.tv_title).setText(Html.fromHtml("第<font color=\"#37CE8D\">" + (position + 1) + "</font>段"));

        holder.getTextView(R.id.tv_count).setText("共" + getListData().size() + "段");

        // Graded result content, when non-empty, replaces the plain paragraph text.
        if (!TextUtils.isEmpty(item.getResultContent()))
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getResultContent()));
        else
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getContent()));


        holder.getButton(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time with child state 0.
                onChildClick.childClick(position, 0);
            }
        });

        if (item.getResultBean() != null) {
            holder.getLinearLayout(R.id.ll_score).setVisibility(View.VISIBLE);
            // Parses the stored result JSON into SpeechCnResult on every bind; the overall score
            // is truncated, e.g. 87.6 shows "87".
            SpeechCnResult speechCnResult = JSON.parseObject(item.getResultBean().getResultJson(), SpeechCnResult.class);
            holder.getTextView(R.id.tv_score).setText("" + (int) speechCnResult.getOverall());
            holder.getButton(R.id.btn_go).setText("再来一次");
        } else {
            holder.getLinearLayout(R.id.ll_score).setVisibility(View.GONE);
            holder.getButton(R.id.btn_go).setText(isFromChineseRecitation ? "去背诵" : "去朗读");
        }
        // Style is reapplied on each bind because row views are reused across items.
        holder.getButton(R.id.btn_go).setBackgroundResource(R.drawable.btn_green_round);
        holder.getButton(R.id.btn_go).setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }
}
