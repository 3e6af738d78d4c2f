/*
 * Lists the questions of a practice as selectable rows. Each row has a selected or unselected icon
 * and its title, prefixed with a question number that starts at 1.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class SceneSelectQuestionAdapter extends MRecyclerAdapter<SubmitPracticeInfoBean.DetailListBean> {

    public SceneSelectQuestionAdapter(Context activity, List<SubmitPracticeInfoBean.DetailListBean> data) {
        super(activity, data);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, SubmitPracticeInfoBean.DetailListBean t) {
        // Only isSelect == 1 shows the selected icon; every other value shows the unselected one.
        viewHolder.getImageView(R.id.iv_select).setImageResource(t.getIsSelect()==1?R.drawable.select_question_icon:R.drawable.un_select_question_icon);
        // Position 0 gives the prefix "问题1" followed by a newline and a space. The HTML-converted
        // title is then joined to it as text.
        String questionNumStr = "问题" + (position + 1) + "\n ";
        String title = questionNumStr +  Utils.fromHtml(t.getTitle());
        viewHolder.getTextView(R.id.tv_title).setText(title);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.scene_select_question_item;
    }

}
