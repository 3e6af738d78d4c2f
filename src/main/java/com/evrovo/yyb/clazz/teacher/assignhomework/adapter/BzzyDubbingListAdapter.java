/*
 * Binds a grid of picture-dubbing resources that a teacher can pick from. Rows of view type 18
 * show a cover, a level badge, an arranged marker and a checkbox. listChecks holds the adapter
 * positions that are ticked: bindData seeds it from each item's select flag, and a checkbox click
 * toggles both that flag and the list through changeChecked. If a click leaves more than ten
 * positions ticked, the click is undone and the child-click listener receives the position and 0.
 * getListChecks hands the live list to the caller.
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

public class BzzyDubbingListAdapter extends MRecyclerAdapter<CustomHomeworkItem> {

    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Ticked adapter positions, not item ids. Each position appears at most once, because
     * changeChecked removes a position that is present instead of adding it again.
     */
    private List<Integer> listChecks = new ArrayList<>();

    public BzzyDubbingListAdapter(Context context, List<CustomHomeworkItem> data,
                                  OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);

        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }


    /**
     * Toggles membership: a position that is present is removed, otherwise it is appended. Called
     * twice with 4, the list goes from [] to [4] and back to [].
     */
    public void changeChecked(int position) {
        if (listChecks.contains(position)) {
            // The Integer cast selects remove(Object). With a bare int, List.remove(int) would
            // remove by index, so removing position 4 from the list [4] would throw.
            listChecks.remove((Integer) position);
        } else {
            listChecks.add(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each item; only an empty data list falls back to the base type.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CustomHomeworkItem item) {
        KanTuPeiYinListItem dubbingItem = item.getKanTuPeiYinListItem();
        // Only type 18 rows are filled in. Other types, such as the -1 segment row, are left as
        // inflated.
        if (getItemViewType(position) == 18) {
            ImageView imageView = holder.getImageView(R.id.iv_already_bzzy);
            imageView.setVisibility(dubbingItem.getArranged() == 1 ? View.VISIBLE : View.GONE);
            CheckBox checkbox = holder.getCheckBox(R.id.cb_dubbing);
            // A row already selected in the model is recorded when it is bound, so an earlier
            // selection counts toward the limit. The contains check stops a rebind from toggling
            // it back out.
            if (dubbingItem.isSelect() && !listChecks.contains(position)) {
                changeChecked(position);
            }
            checkbox.setChecked(dubbingItem.isSelect());
            // By the time this listener runs, the checkbox has already flipped itself, so
            // isChecked is the new state.
            checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dubbingItem.setSelect(checkbox.isChecked());
                    changeChecked(position);
                    // at most 10 items may be selected
                    if (getListChecks().size() > 10) {
                        // With ten positions ticked, an eleventh tick makes the size 11. The tick
                        // is then reverted in the view, the list and the model before the listener
                        // is told.
                        checkbox.setChecked(false);
                        listChecks.remove((Integer) position);
                        dubbingItem.setSelect(checkbox.isChecked());
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }

                }
            });
            // Difficulty "1" to "3" shows as Lv1 to Lv3. Any other non-empty value makes the badge
            // visible but leaves its text unchanged.
            if (!TextUtils.isEmpty(dubbingItem.getReadDifficulty())) {
                holder.getTextView(R.id.tv_level).setVisibility(View.VISIBLE);
                switch (dubbingItem.getReadDifficulty()) {
                    case "1":
                        holder.getTextView(R.id.tv_level).setText("Lv1");
                        break;
                    case "2":
                        holder.getTextView(R.id.tv_level).setText("Lv2");
                        break;
                    case "3":
                        holder.getTextView(R.id.tv_level).setText("Lv3");
                        break;
                    default:
                        break;
                }
            } else {
                holder.getTextView(R.id.tv_level).setVisibility(View.GONE);
            }


            // Sizes the cover box 97 by 116 through FitUtils, a portrait shape; the reading list
            // uses 154 by 87.
            FitUtils.setWidthAndHeight(holder.getView(R.id.dubbing_box), 97, 116);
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
        // Type -1 gets the segment row layout; every other type, 18 included, gets the dubbing
        // grid cell.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item2;
            default:
                return R.layout.item_bzzy_dubbing_gridview;
        }
    }

    /**
     * Returns the field itself, so callers see later toggles, and anything they change affects the
     * limit check.
     */
    public List<Integer> getListChecks() {
        return listChecks;
    }
}
