/*
 * Renders one question cell of an answer sheet grid. The cell shows the question id, a background
 * coloured by score, an optional play icon and the user's score. QuestionSheetDilaogAdapter
 * creates it for each sheet row and handles the clicks on its cells.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class QuestionSheetItemAdapter extends MRecyclerAdapter<QuestionSheetBean.QuestionSheetItem> {

    public QuestionSheetItemAdapter(Context activity, List<QuestionSheetBean.QuestionSheetItem> data) {
        super(activity, data);

    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, QuestionSheetBean.QuestionSheetItem t) {
        viewHolder.getTextView(R.id.tv_topicsort).setText(""+t.getId());
        // INVISIBLE, unlike GONE, keeps the icon's space, so the cells stay the same size whether
        // or not they can be played.
        viewHolder.getImageView(R.id.iv_play).setVisibility(t.getIsShowPlay()==1?View.VISIBLE:View.INVISIBLE);
        // score "0" gives red, "1" gives green and "2" gives orange. Any other value, including
        // null, gives gray.
        if("0".equals(t.getScore())){
            viewHolder.getTextView(R.id.tv_topicsort).setBackgroundResource(R.drawable.circle_red_bg);
        }else if("1".equals(t.getScore())){
            viewHolder.getTextView(R.id.tv_topicsort).setBackgroundResource(R.drawable.circle_greenyybcolor_bg);
        }else  if("2".equals(t.getScore())){
            viewHolder.getTextView(R.id.tv_topicsort).setBackgroundResource(R.drawable.circle_orange_bg);
        }else{
            viewHolder.getTextView(R.id.tv_topicsort).setBackgroundResource(R.drawable.circle_gray_shape);
        }
        TextView tv_score = viewHolder.getTextView(R.id.tv_score);
        // The user score is shown with ".0" removed and 分 appended: "5.0" becomes "5分" and "4.5"
        // becomes "4.5分". An empty or null score hides the view with GONE.
        if(!TextUtils.isEmpty(t.getUserScore())){
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(t.getUserScore().replace(".0","")+"分");
        }else{
            tv_score.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.question_sheet_topicsort;
    }
}
