/*
 * Binds the English reading resources a teacher can pick, using the same selection scheme as the
 * dubbing grid. Rows of type 18 show a name, a cover, an arranged marker and a checkbox, and
 * listChecks tracks the ticked positions. Binding seeds listChecks from each item's select flag,
 * and a checkbox click toggles both the flag and the list. A tick that pushes the count past ten
 * is reverted, and the child-click listener receives the position and 0.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.ArrayList;
import java.util.List;

public class BzzyEnglishReadAdapter extends MRecyclerAdapter<CustomHomeworkItem> {

    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Ticked adapter positions; the limit of ten is checked against the size of this list.
     */
    private List<Integer> listChecks = new ArrayList<>();

    public BzzyEnglishReadAdapter(Context context, List<CustomHomeworkItem> data,
                                  OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);

        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }


    /**
     * Adds the position when it is absent and removes it when present, so two calls cancel out.
     */
    public void changeChecked(int position) {
        if (listChecks.contains(position)) {
            // Boxed so that remove(Object) is called; the int overload would remove by index
            // instead.
            listChecks.remove((Integer) position);
        } else {
            listChecks.add(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item supplies the view type; an empty list defers to the base class.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CustomHomeworkItem item) {
        KanTuPeiYinListItem dubbingItem = item.getKanTuPeiYinListItem();
        // Rows of other types, such as the -1 segment row, receive no binding here.
        if (getItemViewType(position) == 18) {
            CheckBox checkbox = holder.getCheckBox(R.id.cb_dubbing);
            ImageView imageView = holder.getImageView(R.id.iv_already_bzzy);
            imageView.setVisibility(dubbingItem.getArranged() == 1 ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.tv_name).setText(dubbingItem.getResourceName());
            // The position is added directly rather than through changeChecked. The result is the
            // same, since the position is known to be absent.
            if (dubbingItem.isSelect() && !listChecks.contains(position)) {
                listChecks.add(position);
            }
            checkbox.setChecked(dubbingItem.isSelect());
            // The checkbox has already toggled itself when this runs, so isChecked is the state
            // after the click.
            checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dubbingItem.setSelect(checkbox.isChecked());
                    changeChecked(position);
                    // at most 10 items may be selected
                    if (getListChecks().size() > 10) {
                        // The size has passed 10, so the new tick is undone in the view, the list
                        // and the model before the listener is notified.
                        checkbox.setChecked(false);
                        listChecks.remove((Integer) position);
                        dubbingItem.setSelect(checkbox.isChecked());
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }

                }
            });
            // A landscape box of 154 by 87 through FitUtils; the dubbing grid uses 97 by 116.
            FitUtils.setWidthAndHeight(holder.getView(R.id.dubbing_box), 154, 87);
            // An empty image URL falls back to the default book drawable, loaded without a
            // placeholder.
            if (!TextUtils.isEmpty(dubbingItem.getImage())) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.dubbing_image), dubbingItem.getImage());
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.dubbing_image), R.drawable.icon_book_default);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type -1 maps to the segment layout; all other types map to the reading item layout.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item2;
            default:
                return R.layout.bzzy_english_read_item;
        }
    }

    /**
     * Returns the live list, so external changes also affect the ten-item check.
     */
    public List<Integer> getListChecks() {
        return listChecks;
    }
}
