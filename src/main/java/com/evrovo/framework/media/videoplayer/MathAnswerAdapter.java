package com.evrovo.framework.media.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * The answer options of a question asked during a video. A chosen option turns green when it is
 * the right answer (it carries the answer) and red otherwise.
 */
public class MathAnswerAdapter extends MRecyclerAdapter<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> {

    public MathAnswerAdapter(Context context, List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.math_answer_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathVideoBean.ResultVoListBean.InfoVoList.OptionList item) {
        TextView optionTV = holder.getTextView(R.id.tv_option);
        optionTV.setText(item.getOption());
        if (item.isSelect()) {
            optionTV.setTextColor(TextUtils.isEmpty(item.getAnswer()) ? Color.parseColor("#FF5A5A") : Color.parseColor("#33CC66"));
        } else {
            optionTV.setTextColor(Color.parseColor("#333333"));
        }
    }
}
