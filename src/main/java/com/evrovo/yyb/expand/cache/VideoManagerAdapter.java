/*
 * Binds finished video items to list rows. The list can switch into an edit mode in which each row
 * shows a checkbox. Selection is kept as a list of adapter positions. Either changeCheckState or
 * the row's own checkbox listener changes it, and getListChecked reads it back. Switching edit
 * mode redraws every row, while toggling one selection redraws only that row.
 */
package com.evrovo.yyb.expand.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoManagerAdapter extends MRecyclerAdapter<ExpandVideoItem> {

    /**
     * When false, bindData hides every checkbox. setEdit leaves listChecked untouched, so earlier
     * selections show again when edit mode returns.
     */
    private boolean isEdit = false;

    /**
     * Holds adapter positions, not item ids, stored as Integer objects, so removal has to pass an
     * Integer to remove by value.
     */
    private List<Integer> listChecked = new ArrayList<>();

    public VideoManagerAdapter(Context context, List<ExpandVideoItem> data) {
        super(context, data);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void changeCheckState(int pos) {
        if (listChecked.contains(pos)) {
            // The cast selects remove(Object). With a plain int, pos 3 would remove the element at
            // index 3 instead of the value 3.
            listChecked.remove((Integer) pos);
        } else {
            listChecked.add(pos);
        }
        notifyItemChanged(pos);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ExpandVideoItem object) {
        if (isEdit) {
            // 编辑状态
            holder.getCheckBox(R.id.expand_cb).setVisibility(View.VISIBLE);
            // 先移除复用视图上的旧监听, 避免setChecked改动其他位置的选中状态
            holder.getCheckBox(R.id.expand_cb).setOnCheckedChangeListener(null);
            holder.getCheckBox(R.id.expand_cb).setChecked(listChecked.contains(position));
            // The listener keeps the position captured at this bind and only edits the list
            // without calling notifyItemChanged, because the checkbox already shows the new state.
            holder.getCheckBox(R.id.expand_cb).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!listChecked.contains(position)) {
                            listChecked.add(position);
                        }
                    } else {
                        if (listChecked.contains(position)) {
                            listChecked.remove((Integer) position);
                        }
                    }
                }
            });
        } else {
            holder.getCheckBox(R.id.expand_cb).setVisibility(View.GONE);
        }


        FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), object.getBgkImg());
        holder.getTextView(R.id.expand_size).setVisibility(View.GONE);
        holder.getTextView(R.id.group_title).setText(object.getName());
        holder.getTextView(R.id.expand_remark).setText(TextUtils.isEmpty(object.getRemarks()) ? "" : object.getRemarks());
        // The view with id expand_playnum carries the video's byte size as display text. The
        // presenter fills getVideoSize from the length of the downloaded file.
        holder.getTextView(R.id.expand_playnum).setText(Formatter.formatFileSize(mContext, object.getVideoSize()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_directory_item;
    }

    /**
     * Returns the live list, so a caller that changes it changes the adapter's selection.
     */
    public List<Integer> getListChecked() {
        return listChecked;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
