/*
 * Lists test papers in a simple title and subtitle row; the subtitle shows how many questions have
 * been chosen from each paper.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;

import java.util.List;

public class TestPaperHomeworkListAdapter extends MRecyclerAdapter<TestPaperListItem>{
    public TestPaperHomeworkListAdapter(Context context, List<TestPaperListItem> mData) {
        super(context, mData);
    }

    public void setSubText(int position, String subText) {

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_green_next_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TestPaperListItem item) {
        holder.getTextView(R.id.list_title_tv).setText(item.getName());
        TextView subTv = holder.getTextView(R.id.list_sub_tv);
        // A count of zero or less clears the subtitle, so a recycled row shows nothing; a count of
        // 3 gives "已选3题".
        if(item.getChooseNumber()>0){
            subTv.setText("已选"+item.getChooseNumber()+"题");
        }else{
            subTv.setText("");
        }
    }

}
