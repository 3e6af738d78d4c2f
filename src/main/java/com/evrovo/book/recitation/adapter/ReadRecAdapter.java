/*
 * Binds one text segment per row: its ordinal and the list total, the text (result content if
 * present, else the original), a go button, and the overall score when a result is attached.
 * Button taps go to the shared listener with child id 0.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class ReadRecAdapter extends MRecyclerAdapter<ReciteTextBean.ReciteContentBean> {

    private OnBaseRecyclerViewChildClick onChildClick;
    private boolean isFromChineseRecitation;

    /**
     * The Boolean flag is unboxed into the field, so it must not be null.
     */
    public ReadRecAdapter(Context context, List<ReciteTextBean.ReciteContentBean> list,Boolean isFromChineseRecitation, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, list);
        this.onChildClick = onChildClick;
        this.isFromChineseRecitation = isFromChineseRecitation;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ReciteTextBean.ReciteContentBean item) {
        // Segment type "1" counts in "段" and anything else in "首". The title is 1-based, so
        // position 2 reads "第3" plus the unit, and the total uses the current list size.
        String type = "1".equals(item.getSegmentType())?"段":"首";
        holder.getTextView(R.id.tv_title).setText("第"+(position+1)+type);
        holder.getTextView(R.id.tv_count).setText("共"+getListData().size()+type);
        // A non-empty resultContent replaces the original content in the text view.
        if(!TextUtils.isEmpty(item.getResultContent())){
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getResultContent()));
        }else{
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getContent()));
        }
        holder.getButton(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position,0);
            }
        });

        if(item.getResultBean()!=null){
            holder.getLinearLayout(R.id.ll_score).setVisibility(View.VISIBLE);
            // The result JSON is parsed into SpeechCnResult on every bind. The cast to int drops
            // any fraction, so an overall of 87.6 shows as 87.
            SpeechCnResult result = JSON.parseObject(item.getResultBean().getResultJson(), SpeechCnResult.class);
            holder.getTextView(R.id.tv_score).setText(((int) result.getOverall()) + "");
            holder.getButton(R.id.btn_go).setText("再来一次");
        }else{
            holder.getLinearLayout(R.id.ll_score).setVisibility(View.GONE);
            // The constructor flag picks the caption only when no result exists; with a result the
            // caption is always "再来一次".
            holder.getButton(R.id.btn_go).setText(isFromChineseRecitation?"去背诵":"去朗读");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.read_rec_item;
    }
}
