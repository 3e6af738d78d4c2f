/*
 * Renders the assistant-exercise rows inside a unit: headers, exercise rows and separator lines,
 * with each row's type read from its item. An exercise row can carry a play button for its audio,
 * a checkbox, a details button and a sub line. Taps go out as a row position plus an action code:
 * 0 for header box or checkbox, 1 for details, 2 for play. For single-pass items the checkbox
 * flips the item's checked flag here, before the listener hears of it.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleItem;

import java.util.List;

/**
 * 助学资源二级模块适配器（助学作业列表）
 */

public class AssistExercisesAdapter extends MRecyclerAdapter<AssignModuleItem> {

    /**
     * Nullable, and checked before each call.
     */
    private OnAssignModuleListener onAssignModuleListener;

    public AssistExercisesAdapter(Context context, List<AssignModuleItem> list, boolean isShowArrow, OnAssignModuleListener onAssignModuleListener) {
        super(context, list);
        this.onAssignModuleListener = onAssignModuleListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            AssignModuleItem item = mData.get(position);
            return item.getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case 0:
                layoutId = R.layout.assign_module_header_item;
                break;
            case 1:
                layoutId = R.layout.assign_module_set_item;
                break;
            case 2:
                layoutId = R.layout.assign_module_list_item;
                break;
            case 3:
                layoutId = R.layout.assistant_list_item;
                break;
            case -1:
                layoutId = R.layout.list_segment_item;
                break;
            default:
                layoutId = R.layout.list_horizontal_line_item;
                break;
        }
        return layoutId;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final AssignModuleItem item) {
        // 0：单元标题；2、3：作业条目
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.unit_name_tv).setText(item.getTitle());
                holder.getView(R.id.title_right_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 0);
                        }
                    }
                });
                break;
            case 2:
            case 3:
                holder.getImageView(R.id.iv_already_bzzy).setVisibility(item.isArranged() ? View.VISIBLE : View.GONE);
                holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                // Without an audio path the play button is hidden. With one, a tap sends code 2,
                // and the icon follows isPlaying, showing the play drawable while playing and the
                // stop drawable otherwise.
                if (TextUtils.isEmpty(item.getMp3Path())){
                    holder.getView(R.id.iv_play).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onAssignModuleListener != null) {
                                onAssignModuleListener.doItemChildClick(position, 2);
                            }
                        }
                    });
                    holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext,  holder.getImageView(R.id.iv_play),item.isPlaying()?R.drawable.newspeech_result_play:R.drawable.newspeech_result_stop);
                }
                if (item.getSelectCount() != 0) {
                    SpannableString spannableString = new SpannableString(item.getTitle() + "/已选" + item.getSelectCount() + "题");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE934E"));
                    spannableString.setSpan(colorSpan, item.getTitle().length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // A single-pass item toggles between 移除 and 选择. Otherwise a checked row shows the
                // item's format string filled with getDoHomeworkCount.
                if (item.getDoHomeworkMaxCount()==1){
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked()?"移除":"选择");
                }else{
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked()?String.format(item.getDoHomeworkCountListContent(),item.getDoHomeworkCount()):"选择");
                }
                holder.getCheckBox(R.id.module_cb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A single-pass item's own flag is flipped first, so the box and its label
                        // show the new state at once. Otherwise the box is reset from the item and
                        // left unchanged. The listener hears code 0 in both cases.
                        if (item.getDoHomeworkMaxCount()==1){
                            item.setChecked(!item.isChecked());
                            holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                            holder.getCheckBox(R.id.module_cb).setText(item.isChecked()?"移除":"选择");
                        }else{
                            holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                        }
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 0);
                        }
                    }
                });
                holder.getView(R.id.module_details_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 1);
                        }
                    }
                });
                // An empty sub is cleared so a recycled row does not keep the previous text.
                if (!TextUtils.isEmpty(item.getSub())) {
                    holder.getTextView(R.id.module_sub_tv).setText(item.getSub());
                } else {
                    holder.getTextView(R.id.module_sub_tv).setText("");
                }
                // Each item decides whether its details button shows.
                holder.getView(R.id.module_details_btn).setVisibility(item.isHideDetailBtn() ? View.GONE : View.VISIBLE);
                break;

        }
    }

    public interface OnAssignModuleListener {
        void doItemChildClick(int position, int type);
    }
}
