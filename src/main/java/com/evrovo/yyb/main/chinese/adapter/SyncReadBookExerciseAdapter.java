/*
 * Shows one exercise row per article with title, question count, number of classmates who
 * finished, and a start button styled by finish state. A tap reports the row to
 * OnBaseRecyclerViewChildClick with flag 1 when GloableParams.isChineseMathUsable(false,"") is
 * false and the row lies past the free count. Every other tap reports flag 0.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.widget.Button;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.List;

public class SyncReadBookExerciseAdapter extends MRecyclerAdapter<LadderArticleListBean> {

    /**
     * Number of leading rows that report flag 0 without access; 0 makes every row report flag 0.
     */
    private int freeCount;
    private OnBaseRecyclerViewChildClick onChildClick;

    public SyncReadBookExerciseAdapter(Context context, List<LadderArticleListBean> dataList, int freeCount, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, dataList);
        this.freeCount = freeCount;
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.sync_read_book_list_exercise_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LadderArticleListBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getName());
        holder.getTextView(R.id.tv_question_count).setText(item.getQuestionNum() + "小题");
        holder.getTextView(R.id.tv_complete_count).setText(item.getFinishNum() + "位同学完成答题打卡");
        Button button = holder.getButton(R.id.btn_start);
        // Only the value "0" gives the answer style; any other value, including null, shows the
        // answered style.
        if("0".equals(item.getFinishState())){
            button.setBackgroundResource(R.drawable.sync_read_exercise_answer);
            button.setText("答题");
        }else {
            button.setBackgroundResource(R.drawable.btn_green_round6);
            button.setText("已答题");
        }
        // Access is checked at tap time, not bind time. With freeCount 3 and no access, positions
        // 0–2 report 0 and position 3 reports 1, because 3 > 2.
        button.setOnClickListener(v -> {
            if(GloableParams.isChineseMathUsable(false,"")){
                onChildClick.childClick(position,0);
            }else {
                if(freeCount == 0){
                    onChildClick.childClick(position,0);
                }else {
                    if(position > freeCount - 1){
                        onChildClick.childClick(position,1);
                    }else {
                        onChildClick.childClick(position,0);
                    }
                }
            }
        });
    }
}
