/*
 * Lists the chapters of one day's wrong answers, each with its name and fail count. In edit mode
 * every row shows a checkbox tied to the item's checked flag, and each toggle is reported through
 * the callback.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicInfo;

import java.util.List;

public class MAWrongTopicChapterAdapter extends MRecyclerAdapter<MAWrongTopicInfo>{

    /**
     * Fixed for this adapter's lifetime, so a change of mode needs a new adapter.
     */
    private boolean isEditStatus;
    private OnBaseRecyclerViewChildClick mChildClick;

    public MAWrongTopicChapterAdapter(Context context, List<MAWrongTopicInfo> data , boolean isEdit , OnBaseRecyclerViewChildClick childClick) {
        super(context, data);
        this.isEditStatus = isEdit;
        this.mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ma_wrong_topic_chapter;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MAWrongTopicInfo item) {
        //章节名称
        holder.setText(R.id.name_textview , TextTools.toString(item.getChapterName()));
        //错题数
        holder.setText(R.id.questions_num_textview , String.format("共%d道错题" , item.getFailCount()));
        //选择
        CheckBox selectBox = holder.getCheckBox(R.id.select_checkbox);
        //如果是编辑状态则显示
        if(isEditStatus){
            if(selectBox.getVisibility() != View.VISIBLE) {
                selectBox.setVisibility(View.VISIBLE);
            }
            // The saved state is restored with setChecked. An OnClickListener runs only on user
            // clicks, so this does not fire the callback.
            selectBox.setChecked(item.isChecked());
            selectBox.setOnClickListener((View v)->{
                    if(item != null) {
                            // By the time the click arrives the checkbox has already toggled, so
                            // isChecked() is the new state. It goes into the item and is reported
                            // as 1 for checked or 2 for unchecked.
                            item.setChecked(selectBox.isChecked());
                    }
                    if(mChildClick != null){
                            mChildClick.childClick(position , selectBox.isChecked() ? 1 : 2);
                    }
            });
        }else if(selectBox.getVisibility() != View.INVISIBLE) {
            // INVISIBLE hides the checkbox but keeps its space, so names and counts stay in the
            // same place in both modes.
            selectBox.setVisibility(View.INVISIBLE);
        }
    }
}
