/*
 * Binds section rows for the listening dialog. The single row at myPosition gets an accent color
 * and a visible check image. Every row also shows status badges taken from its item's state and
 * completion strings.
 */
package com.evrovo.book.newlistentext;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.adapter.ListSelectAdapter;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class NewListenDialogAdapter extends MRecyclerAdapter<ListSelectItem> {

    ListSelectAdapter.OnListSelectListener onListSelectListener;

    /**
     * Index of the highlighted row. It starts at 0, so the first row is marked until setMyPosition
     * is called.
     */
    private int myPosition = 0;

    public NewListenDialogAdapter(Context context, List<ListSelectItem> items) {

        super(context, items);

    }

    public void setMyPosition(int myPosition) {
        this.myPosition = myPosition;
        // Rebinds every row, because both the previously highlighted row and the new one must
        // redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int position) {

        return R.layout.newlisten_item_seledialog;

    }

    @Override
    public void bindData(final RecyclerViewHolder holder, int position, final ListSelectItem item) {

        TextView msgContentTxt = holder.getTextView(R.id.newlisten_list_select_name_tv);
        ImageView selectImage = holder.getImageView(R.id.newlisten_list_select);

        // Titles pass through Utils.fromHtml, so HTML markup in them is rendered instead of shown
        // as text.
        msgContentTxt.setText(Utils.fromHtml(item.getTitle()));

        if (myPosition == position) {
            msgContentTxt.setTextColor(mContext.getResources().getColor(R.color.stuworkgreen));

            selectImage.setVisibility(View.VISIBLE);
        } else {
            msgContentTxt.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            selectImage.setVisibility(View.GONE);
        }
        TextView tvRecommend = holder.getTextView(com.evrovo.framework.R.id.tv_recommend);
        TextView tvNoComplete = holder.getTextView(com.evrovo.framework.R.id.tv_no_complete);
        // Both badges are hidden first because row views are recycled and could otherwise keep a
        // previous item's visibility.
        tvNoComplete.setVisibility(View.GONE);
        ImageView ivComplete = holder.getImageView(com.evrovo.framework.R.id.iv_complete);
        ivComplete.setVisibility(View.GONE);
        tvRecommend.setVisibility("1".equals(item.getIsState()) ? View.VISIBLE : View.GONE);

        // Completion wins. An item with isComplete "1" shows only the complete icon. An incomplete
        // item with isState "1" shows the not-complete label. tvRecommend depends on isState
        // alone.
        if ("1".equals(item.getIsComplete())) {
            ivComplete.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getIsState())) {
            tvNoComplete.setVisibility(View.VISIBLE);
        }

    }

    public int getMyPosition() {
        return myPosition;
    }

}
