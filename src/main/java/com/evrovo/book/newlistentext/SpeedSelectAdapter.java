/*
 * Lists playback speeds and highlights one row by setting its text view as selected when its
 * position equals `checkPos`.
 */
package com.evrovo.book.newlistentext;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class SpeedSelectAdapter extends MRecyclerAdapter<ListenTextSpeedChangeDialog.SpeedInfo> {

    /**
     * Defaults to 0, so the first row is highlighted until a position is set.
     */
    private int checkPos;

    public SpeedSelectAdapter(Context context, List<ListenTextSpeedChangeDialog.SpeedInfo> speedInfos){
        super(context,speedInfos);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListenTextSpeedChangeDialog.SpeedInfo speedInfo) {
        holder.setText(R.id.tv_speed,speedInfo.getText());

        holder.getView(R.id.tv_speed).setSelected(checkPos == position);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_speed_select;
    }

    public int getCheckPos() {
        return checkPos;
    }

    /**
     * Only stores the index; the caller must refresh the adapter for the highlight to move.
     */
    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
    }

}
