/*
 * Shows each unit of a listen-text book as a named row. The icon on the right marks the unit that
 * is currently playing, or else a unit that is not free. The current unit id is set at
 * construction, and the caller can change it later.
 */
package com.evrovo.yyb.listentext.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;

import java.util.List;

public class ListenTextUnitAdapter extends RecyclerAdapter<ListenTextUnitInfo> {

    //当前选中的单元id
    private String mCurrUnitId;

    public ListenTextUnitAdapter(Context context, List<ListenTextUnitInfo> list, String id) {
        super(context, list);

        mCurrUnitId = id;
    }

    /**
     * Only stores the id; rows show the new icon once the caller refreshes the list.
     */
    public void setCurrUnitId(String unitId) {
        this.mCurrUnitId = unitId;
    }

    public String getCurrUnitId() {
        return mCurrUnitId;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_unit;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListenTextUnitInfo item) {
        holder.setText(R.id.name_textview, item.getUnitName());

        ImageView imageView = holder.getImageView(R.id.right_imageview);
        // The current-unit icon takes priority over the clock icon. An empty id matches no row.
        if (!TextUtils.isEmpty(mCurrUnitId) && mCurrUnitId.equals(item.getId())) {
            //当前的单元是正播放的单元，显示 正播放 的图标
            imageView.setImageResource(R.drawable.newlisten_icon_position);
        } else if (!item.isFree()) {
            //非免费的单元显示时钟图标
            imageView.setImageResource(R.drawable.newlisten_clock);
        } else {
            // Clearing the image keeps a recycled row from showing another unit's icon.
            imageView.setImageBitmap(null);
        }

        View lineView = holder.getView(R.id.line_view);
        // The divider is hidden only on the last row. INVISIBLE keeps the divider's space in the
        // layout.
        if (position < this.getItemCount() - 1) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.INVISIBLE);
        }
    }
}
