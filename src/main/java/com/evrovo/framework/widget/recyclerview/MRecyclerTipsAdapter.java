/*
 * Shows a list of tip rows, each drawn by one of three layouts chosen from the item's own view
 * type. getItemViewType reads that type from the item, getItemLayoutId turns it into a layout, and
 * bindData fills the layout's views from the item. When a size, colour or resource in the item is
 * zero, the view keeps its current setting. Clicks on the row box or on a button go to the single
 * listener given at construction, and each is reported as childClick(position, 0).
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;

import java.util.List;

public class MRecyclerTipsAdapter extends MRecyclerAdapter<MRecyclerTipsItem> {

    /**
     * The listener may be null; every click handler checks for null first, so clicks are then
     * ignored.
     */
    public MRecyclerTipsAdapter(Context mContext, List<MRecyclerTipsItem> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    /**
     * Returns the type stored in the item at this position. For example, an item built with
     * setItemViewType(3) yields 3 and gets the top-image button layout. An empty list defers to
     * the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {

        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Package-visible and not final. Handlers read this field when the click happens, so replacing
     * it also affects rows that are already bound.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Fills the views of the layout that getItemLayoutId chose for this type. The bind-time
     * position is captured by every click handler created here.
     */
    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final MRecyclerTipsItem data) {

        switch (getItemViewType(position)) {
            case MRecyclerTipsItemType.DEFAULT:
                // A zero size keeps the width from the layout file; otherwise the item's value in
                // pixels replaces it. For example, imageWidth 120 on a view 80 wide sets the width
                // to 120, while an equal width is left alone.
                if (data.getImageWidth() != 0 && holder.getView(R.id.recyclerview_tip_iv).getLayoutParams().width != data.getImageWidth()) {
                    holder.getView(R.id.recyclerview_tip_iv).getLayoutParams().width = data.getImageWidth();
                }
                if (data.getImageHeight() != 0 && holder.getView(R.id.recyclerview_tip_iv).getLayoutParams().height != data.getImageHeight()) {
                    holder.getView(R.id.recyclerview_tip_iv).getLayoutParams().height = data.getImageHeight();
                }
                holder.getTextView(R.id.recyclerview_tip_tv).setText(data.getTipsText());
                // Colour 0 counts as unset, so the text keeps whatever colour the view already
                // has.
                if (data.getTextColor() != 0) {
                    holder.getTextView(R.id.recyclerview_tip_tv).setTextColor(data.getTextColor());
                }

                // A zero resource hides the image with GONE so it takes no space. Otherwise the
                // view is made visible again, which matters when a recycled row had hidden it, and
                // isGif picks the GIF loader.
                if (data.getImageResourceId() != 0) {
                    holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.VISIBLE);
                    if (data.isGif()) {
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), data.getImageResourceId());
                    } else {
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), data.getImageResourceId());
                    }
                } else {
                    holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.GONE);
                }

                // The background is only replaced for a non-zero resource id.
                if (data.getBackgroundRes() != 0) {
                    holder.getView(R.id.recyclerview_tip_box).setBackgroundResource(data.getBackgroundRes());
                }

                // The whole tip box is the click target, and the fixed second argument 0 is passed
                // along as is.
                holder.getView(R.id.tips_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
                break;

            // Both button layouts share this branch, so the same view ids are looked up in either
            // layout.
            case MRecyclerTipsItemType.IMAGE_BUTTON:
            case MRecyclerTipsItemType.TOP_IMAGE_BUTTON:
                if (data.getImageWidth() != 0 && holder.getView(R.id.tips_iv).getLayoutParams().width != data.getImageWidth()) {
                    holder.getView(R.id.tips_iv).getLayoutParams().width = data.getImageWidth();
                }
                if (data.getImageHeight() != 0 && holder.getView(R.id.tips_iv).getLayoutParams().height != data.getImageHeight()) {
                    holder.getView(R.id.tips_iv).getLayoutParams().height = data.getImageHeight();
                }
                holder.getTextView(R.id.tips_title_tv).setText(data.getTipsText());
                if (data.getTextColor() != 0) {
                    holder.getTextView(R.id.tips_title_tv).setTextColor(data.getTextColor());
                }
                // Remark text is only bound for the two button types.
                holder.getTextView(R.id.tips_remark_tv).setText(data.getRemarkText());

                if (data.getImageResourceId() != 0) {
                    holder.getImageView(R.id.tips_iv).setVisibility(View.VISIBLE);
                    if (data.isGif()) {
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.tips_iv), data.getImageResourceId());
                    } else {
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.tips_iv), data.getImageResourceId());
                    }
                } else {
                    holder.getImageView(R.id.tips_iv).setVisibility(View.GONE);
                }

                if (data.getBackgroundRes() != 0) {
                    holder.getView(R.id.recyclerview_tip_box).setBackgroundResource(data.getBackgroundRes());
                }

                // Null or empty button text hides both buttons; otherwise exactly one of them is
                // shown, chosen by buttonStyle.
                if (TextUtils.isEmpty(data.getButtonText())) {
                    holder.getView(R.id.tips_green_btn).setVisibility(View.GONE);
                    holder.getView(R.id.tips_white_btn).setVisibility(View.GONE);
                } else {
                    // Style 0 uses the green button, and any other value, not only 1, uses the
                    // white one.
                    if (data.getButtonStyle() == 0) {
                        holder.getButton(R.id.tips_green_btn).setText(data.getButtonText());
                        // Only the green button takes a custom background from the item.
                        if (data.getButtonBgResId() != 0)
                            holder.getButton(R.id.tips_green_btn).setBackgroundResource(data.getButtonBgResId());

                        // The weight cast below needs the button's parent to be a LinearLayout;
                        // the item's default weight is 2.
                        holder.getView(R.id.tips_green_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        ((LinearLayout.LayoutParams) holder.getView(R.id.tips_green_btn).getLayoutParams()).weight = data.getButtonWidthWeight();

                        // The other button is hidden explicitly because a recycled row may have
                        // shown it before.
                        holder.getView(R.id.tips_white_btn).setVisibility(View.GONE);
                        holder.getView(R.id.tips_green_btn).setVisibility(View.VISIBLE);
                    } else {
                        // Same steps as the green branch, except the item's buttonBgResId is not
                        // applied.
                        holder.getButton(R.id.tips_white_btn).setText(data.getButtonText());
                        holder.getView(R.id.tips_white_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        ((LinearLayout.LayoutParams) holder.getView(R.id.tips_white_btn).getLayoutParams()).weight = data.getButtonWidthWeight();

                        holder.getView(R.id.tips_green_btn).setVisibility(View.GONE);
                        holder.getView(R.id.tips_white_btn).setVisibility(View.VISIBLE);

                    }
                }
                break;
        }
    }

    /**
     * Maps a view type to its layout. Codes with no case, such as 2, fall through to the default
     * tip layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case MRecyclerTipsItemType.DEFAULT:
                return R.layout.simple_recyclerview_tip;
            case MRecyclerTipsItemType.IMAGE_BUTTON:
                return R.layout.simple_recyclerview_button_tip;
            case MRecyclerTipsItemType.TOP_IMAGE_BUTTON:
                return R.layout.simple_recyclerview_top_button_tip;
            default:
                return R.layout.simple_recyclerview_tip;
        }
    }
}
