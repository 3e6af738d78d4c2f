/*
 * Binds each class's dubbing entry record to one list row showing the class name, the entrant
 * count against class size, and a best-ranking line shown only when a city is set. The row's look
 * button forwards taps to the callback given in the constructor, together with the row position.
 * Every row uses the same layout.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.ClazzDubbingListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * 学生参赛详情Adpater
 */

public class StudentMatchDetailAdapter extends MRecyclerAdapter<ClazzDubbingListBean> {

    /**
     * Receives the look-button taps as (position, 0). It is used without a null check, so it must
     * be non-null by the time a button is clicked.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public StudentMatchDetailAdapter(Context context, List<ClazzDubbingListBean> datas, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, datas);
        this.onChildClick = onChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ClazzDubbingListBean dubbingListBean) {
        holder.getButton(R.id.btn_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, and the child index 0 stands for
                // the look button.
                onChildClick.childClick(position, 0);
            }
        });
        holder.getTextView(R.id.tv_clazz_name).setText(dubbingListBean.getClazzName());
        // For example, dubbingNum 12 and clazzNum 40 give "报名参赛  12人/40人".
        holder.getTextView(R.id.tv_match_count).setText("报名参赛  " + dubbingListBean.getDubbingNum() + "人/" + dubbingListBean.getClazzNum() + "人");
        // Visibility is set in both branches so that a reused row does not keep the ranking line
        // of an earlier item.
        if (TextUtils.isEmpty(dubbingListBean.getCity())) {
            holder.getTextView(R.id.tv_ranking).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tv_ranking).setVisibility(View.VISIBLE);
            // For example, city C, grade G and ranking 3 give "当前最高排名：C赛区 G  第3名".
            holder.getTextView(R.id.tv_ranking).setText("当前最高排名：" + dubbingListBean.getCity() + "赛区 " + dubbingListBean.getGrade() + "  第" + dubbingListBean.getRanking() + "名");
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_student_match_detail;
    }

}
