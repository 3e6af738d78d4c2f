/*
 * Binds one row of a course chapter list: the chapter name, plus a position marker and a text
 * colour chosen from the item's id and select flag.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.ReceiveDatasBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * @desc Unit Sync 课程目录
 */
public class UnitSyncChapterAdapter extends MRecyclerAdapter<ReceiveDatasBean.ListBean> {

    public UnitSyncChapterAdapter(Context context, List<ReceiveDatasBean.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ReceiveDatasBean.ListBean item) {

        TextView tvChapter = holder.getTextView(R.id.tv_chapter);
        tvChapter.setText(item.getName());

        ImageView ivPosition = holder.getImageView(R.id.iv_position);

        // A row with an empty id is grey with no marker, whatever its select flag. Only rows with
        // an id can show the marker, and only while selected. Every branch sets both visibility
        // and colour, so recycled rows never keep stale state.
        if (TextUtils.isEmpty(item.getId())) {
            ivPosition.setVisibility(View.GONE);
            tvChapter.setTextColor(ContextCompat.getColor(mContext, R.color.gray5));
        } else {
            if (item.isSelect()) {
                ivPosition.setVisibility(View.VISIBLE);
                tvChapter.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            } else {
                ivPosition.setVisibility(View.GONE);
                tvChapter.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            }
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.unit_sync_chapter_item;
    }
}
