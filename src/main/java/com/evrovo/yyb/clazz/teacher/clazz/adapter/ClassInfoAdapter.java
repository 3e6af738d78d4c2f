/*
 * Renders a class information page as a mixed list in which each ClassInfoItem picks its own view
 * type. Type 0 is a feature tile with an image and type 1 is a text row with optional images and a
 * value badge. Type -1 is a segment divider, and any other type is a horizontal line.
 * getItemViewType drives both getItemLayoutId, which chooses the layout, and bindData, which fills
 * it; dividers and lines get no data bound. Tile taps go to the OnBaseRecyclerViewChildClick
 * passed at construction, with the row position and child index 0.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassInfoItem;

import java.util.List;

public class ClassInfoAdapter extends MRecyclerAdapter<ClassInfoItem> {
    private OnBaseRecyclerViewChildClick onChildClick;
    /**
     * Both tile sizes are computed once when the adapter is created, from the screen width at that
     * moment, and the height is derived from this width. A later change in screen width does not
     * resize the tiles.
     */
    int imageWidth = Utils.scaling(Utils.getScreenWidth(mContext), 3.0, 1.0);
    int imageHeight = Utils.scaling(imageWidth, 268.0, 148.0);

    public ClassInfoAdapter(Context mContext, List<ClassInfoItem> list, OnBaseRecyclerViewChildClick onChildClick) {
        super(mContext, list);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to the base class type. Otherwise the item's own type decides
        // both the layout and the binding branch.
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ClassInfoItem o) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // 班级功能模块
                if (holder.getView(R.id.clazz_iv).getLayoutParams().width != imageWidth) {
                    holder.getView(R.id.clazz_iv).getLayoutParams().width = imageWidth;
                    holder.getView(R.id.clazz_iv).getLayoutParams().height = imageHeight;
                }
                holder.getTextView(R.id.clazz_tv).setText(o.getTitle());
                holder.getView(R.id.clazz_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reports the position captured at bind time, with child index
                        // 0.
                        onChildClick.childClick(position, 0);
                    }
                });
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.clazz_iv), o.getImageRes());
                break;
            case 1:
                // 普通列表项
                holder.getTextView(R.id.list_content).setText(o.getTitle());
                holder.getTextView(R.id.list_sub).setText(o.getValue());
                // A resource id of 0 skips the call, so the view keeps the background from its
                // layout or from a previous bind. The same holds for the left image below.
                if (o.getBackgroundRes() != 0) {
                    holder.getView(R.id.simple_list).setBackgroundResource(o.getBackgroundRes());
                }
                if (o.getLeftImageRes() != 0) {
                    holder.getView(R.id.list_left_image).setBackgroundResource(o.getLeftImageRes());
                }
                // Item id 0x004 with a non-empty value gets the badge background and white text;
                // other rows get back the look the view had before any badge was applied.
                TextView sub = holder.getTextView(R.id.list_sub);
                // The first look of the view is stored once, in a tag keyed by the view's own id.
                // The stored array holds the background drawable and the text colors, so later
                // binds of the recycled view can restore them.
                if (sub.getTag(R.id.list_sub) == null) {
                    sub.setTag(R.id.list_sub, new Object[]{sub.getBackground(), sub.getTextColors()});
                }
                if (o.getId() == 0x004 && !TextUtils.isEmpty(o.getValue())) {
                    holder.getTextView(R.id.list_sub).setBackgroundResource(R.drawable.apply_stu_count);
                    holder.getTextView(R.id.list_sub).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    Object[] original = (Object[]) sub.getTag(R.id.list_sub);
                    sub.setBackground((Drawable) original[0]);
                    sub.setTextColor((ColorStateList) original[1]);
                }

                ImageView image = holder.getImageView(R.id.list_right_image);
                if (o.getImageRes() != 0) {
                    // The first element of the size array sets the height and the second sets the
                    // width. Params change only when a size is given, so a recycled row can keep a
                    // size set for an earlier item.
                    if (o.getRightImageSize() != null) {
                        ViewGroup.LayoutParams params = image.getLayoutParams();
                        params.height = o.getRightImageSize()[0];
                        params.width = o.getRightImageSize()[1];
                        image.setLayoutParams(params);
                    }
                    image.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.list_right_image), o.getImageRes());
                } else {
                    // GONE collapses the space, so rows without a right image take no room for it.
                    image.setVisibility(View.GONE);
                }

                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types without a case, such as 5, fall through to the horizontal line layout.
        switch (viewType) {
            case 0:
                return R.layout.clazz_model_item;
            case 1:
                return R.layout.simple_list_item_leftmargin_5;
            case -1:
                return R.layout.list_segment_item;
        }
        return R.layout.list_horizontal_line_item;
    }
}
