/*
 * Shows one question as a flat RecyclerView list in which each row's item view type picks its
 * layout: 0 is the title with the page count, 1 the question text, 2 an option, 3 the answer and
 * analysis, -2 a divider, and any other value a segment row. Option rows act as a single choice.
 * userSelectdPosition holds the chosen row's index, taken at construction from the data. A tap
 * unchecks the old row, checks the new one and reports the new row's position to the listener. In
 * read-only mode, option rows get no click handler.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.kw.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.zzy.kw.bean.ZzyKwItem;

import java.util.List;

public class ZzyKwQuestionAdapter extends MRecyclerAdapter<ZzyKwItem> {

    /**
     * -1 means no option is chosen. If several rows start out selected, the loop below keeps the
     * last one.
     */
    private int userSelectdPosition = -1;
    OnZzyKwQuestionListener onZzyKwQuestionListener;

    /**
     * Used to reach the old option's on-screen holder so its box can be unchecked without a
     * rebind.
     */
    private MRecyclerView mRecyclerView;

    private boolean mIsReadonlay;//是否只读


    public ZzyKwQuestionAdapter(Context context, List<ZzyKwItem> data, MRecyclerView recyclerView, boolean isReadOnly,OnZzyKwQuestionListener onZzyKwQuestionListener) {
        super(context, data);
        mIsReadonlay = isReadOnly;
        this.onZzyKwQuestionListener = onZzyKwQuestionListener;
        mRecyclerView = recyclerView;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemViewType() == 2 && mData.get(i).getOptionItem().isSelecd()) {
                userSelectdPosition = i;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the parent's type when the data is empty.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0://标题
                return R.layout.zyb_zzy_kw_title_item;
            case 1://题目
                return R.layout.zyb_zzy_kw_question_item;
            case 2://选项
                return R.layout.zyb_zzy_kw_option_item;
            case 3://答案
                return R.layout.zyb_zzy_kw_answer_item;
            case -2://分割线
                return R.layout.list_horizontal_line_item;
            default:
                return R.layout.list_segment_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder myViewHolder, final int position, ZzyKwItem item) {

        int viewType = getItemViewType(position);//数据类型
        switch (viewType) {

            case 0:
                myViewHolder.getTextView(R.id.zyb_zzy_kw_title_tv).setText(item.getTitle());
                myViewHolder.getTextView(R.id.zyb_zzy_kw_num_tv).setText(item.getPageIndex()+"/"+item.getTotalPage());
                break;

            case 1:
                myViewHolder.getTextView(R.id.zyb_zzy_kw_question_tv).setText(item.getQuestionItem().getTitleTxt());
                break;

            case 2:
                myViewHolder.getCheckBox(R.id.zyb_zzy_kw_option_cb).setText(item.getOptionItem().getContent());
                myViewHolder.getCheckBox(R.id.zyb_zzy_kw_option_cb).setChecked(item.getOptionItem().isSelecd());
                myViewHolder.getTextView(R.id.zyb_zzy_kw_option_num_tv).setText(item.getOptionItem().getAbc());
                // In read-only mode, the checkbox only shows the stored selection.
                if(!mIsReadonlay){
                    myViewHolder.getView(R.id.zyb_zzy_kw_option_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(userSelectdPosition != -1){
                                // The old holder is null when that row is off screen. The data
                                // flag below is cleared anyway, so a later bind shows it
                                // unchecked. For example, with row 3 chosen, a tap on row 5 clears
                                // row 3's flag and sets row 5's flag.
                                RecyclerViewHolder old = (RecyclerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(userSelectdPosition);
                                if(old!=null) {
                                    old.getCheckBox(R.id.zyb_zzy_kw_option_cb).setChecked(false);
                                }
                                mData.get(userSelectdPosition).getOptionItem().setSelecd(false);
                            }
                            userSelectdPosition = position;
                            mData.get(userSelectdPosition).getOptionItem().setSelecd(true);
                            myViewHolder.getCheckBox(R.id.zyb_zzy_kw_option_cb).setChecked(true);
                            if(onZzyKwQuestionListener!=null){
                                // Passes the adapter row position, which counts title and question
                                // rows, not the option's index among the options.
                                onZzyKwQuestionListener.isSelected(position);
                            }
                        }
                    });
                }
                break;

            case 3:
                // Shows either the right box or the wrong box, then the correct answer, the user's
                // answer and the analysis text.
                if(item.getQuestionItem().isRight()){
                    myViewHolder.getLinearLayout(R.id.zyb_zzy_kw_right_box).setVisibility(View.VISIBLE);
                    myViewHolder.getLinearLayout(R.id.zyb_zzy_kw_wrong_box).setVisibility(View.GONE);
                }else {
                    myViewHolder.getLinearLayout(R.id.zyb_zzy_kw_right_box).setVisibility(View.GONE);
                    myViewHolder.getLinearLayout(R.id.zyb_zzy_kw_wrong_box).setVisibility(View.VISIBLE);
                }
                myViewHolder.getTextView(R.id.zyb_zzy_answer_tv).setText(item.getQuestionItem().getRightStr());
                myViewHolder.getTextView(R.id.zyb_zzy_user_answer_tv).setText(item.getQuestionItem().getSelectStr());
                myViewHolder.getTextView(R.id.zyb_zzy_result_tv).setText(item.getQuestionItem().getAnalyze());
                break;
        }

    }

    /**
     * Lets the owner learn which option row was tapped.
     */
    public interface OnZzyKwQuestionListener{
        /**
         * 用户选择了答案
         */
        void isSelected(int position);
    }
}
