/*
 * Binds each row of an extended-reading passage by its ExtendReadItemType. Tip and title rows use
 * the text layout; every other type uses the paragraph layout. Title and paragraph rows read the
 * translate flag from their bean to show or hide the Chinese line. Button taps go to
 * OnViewClickListener with the row position and a button code. The static bindImage arranges a
 * paragraph's picture and is shared with DiscReadAdapter.
 */
package com.evrovo.book.readquestion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.book.readquestion.bean.ExtendReadItem;
import com.evrovo.book.readquestion.bean.ExtendReadItemType;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 拓展阅读: the passage as rows of ExtendReadItemType (tips, title, paragraphs with the picture
 * above, below, left or right). Title and paragraph rows show the English text, the translation
 * when it is switched on, a play button (type 1) and a translate button (type 0).
 */
public class ExtendReadAdapter extends MRecyclerAdapter<ExtendReadItem> {

    /**
     * Receives every translate and play tap; it must not be null, because the click lambdas call
     * it without a check.
     */
    private final OnViewClickListener onViewClickListener;

    /**
     * audioPlayer is not stored, so playback stays with whoever handles the play callback.
     */
    public ExtendReadAdapter(Context context, List<ExtendReadItem> list, AudioPlayer audioPlayer, OnViewClickListener onViewClickListener) {
        super(context, list);
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemViewType();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any other type, including each picture position, falls through to the paragraph layout.
        if (viewType == ExtendReadItemType.TOP_TIPS || viewType == ExtendReadItemType.READ_TITLE || viewType == ExtendReadItemType.BOTTOM_TIPS) {
            return R.layout.extend_read_text_item;
        }
        return R.layout.extend_read_para_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ExtendReadItem item) {
        int viewType = item.getItemViewType();
        // Tip rows show readExplain, or an empty string when the item has no DisCourseBean, and
        // they hide the translation and both buttons.
        if (viewType == ExtendReadItemType.TOP_TIPS || viewType == ExtendReadItemType.BOTTOM_TIPS) {
            DisCourseBean bean = item.getDisCourseBean();
            holder.setText(R.id.tv_en, bean != null ? bean.getReadExplain() : "");
            holder.getView(R.id.tv_cn).setVisibility(View.GONE);
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
            holder.getView(R.id.iv_translate).setVisibility(View.GONE);
            return;
        }
        boolean showTranslate;
        // Unlike tip rows, the title row does not check for null, so a title item must carry a
        // DisCourseBean.
        if (viewType == ExtendReadItemType.READ_TITLE) {
            DisCourseBean bean = item.getDisCourseBean();
            holder.setText(R.id.tv_en, bean.getTitle());
            holder.setText(R.id.tv_cn, bean.getCnTitle());
            showTranslate = bean.isShowTranslate();
        } else {
            DisCourseBean.PhListBean bean = item.getPhListBean();
            holder.setText(R.id.tv_en, Utils.fromHtml(bean.getEnContent()));
            holder.setText(R.id.tv_cn, Utils.fromHtml(bean.getCnContent()));
            showTranslate = bean.isShowTranslate();
            bindImage(holder, viewType, bean.getParagraphImage());
        }
        // Visibility and the translate icon are set on every bind, so a recycled row never keeps
        // the previous row's state.
        holder.getView(R.id.tv_cn).setVisibility(showTranslate ? View.VISIBLE : View.GONE);
        holder.getImageView(R.id.iv_translate).setImageResource(showTranslate ? R.drawable.new_text_recite_translate_icon : R.drawable.new_text_recite_un_translate);
        holder.getImageView(R.id.iv_play).setImageResource(R.drawable.icon_yellow_play);
        // position is captured at bind time, so the listener gets the index this row had when it
        // was last bound.
        holder.setClickListener(R.id.iv_translate, v -> onViewClickListener.onViewClick(position, 0, v));
        holder.setClickListener(R.id.iv_play, v -> onViewClickListener.onViewClick(position, 1, v));
    }

    /**
     * Puts the paragraph's picture above (2), below (3), left (4) or right (5) of its text.
     */
    static void bindImage(RecyclerViewHolder holder, int viewType, String imageUrl) {
        LinearLayout para = holder.getLinearLayout(R.id.ll_para);
        ImageView image = holder.getImageView(R.id.iv_image);
        View text = holder.getView(R.id.ll_text);
        // For example, READ_RIGHT_IMAGE_PARA gives a horizontal row with the text weighted 1 at
        // width 0, while READ_TOP_IMAGE_PARA stacks the views vertically with the text at full
        // width.
        boolean horizontal = viewType == ExtendReadItemType.READ_LEFT_IMAGE_PARA || viewType == ExtendReadItemType.READ_RIGHT_IMAGE_PARA;
        para.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        text.setLayoutParams(horizontal ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The same ImageView instance is detached and then re-added, because a recycled row may
        // hold it on the other side and a view cannot be added twice.
        para.removeView(image);
        boolean after = viewType == ExtendReadItemType.READ_BOTTOM_IMAGE_PARA || viewType == ExtendReadItemType.READ_RIGHT_IMAGE_PARA;
        // After removal the text sits at index 0, so index 1 puts the picture below or to the
        // right and index 0 puts it above or to the left.
        para.addView(image, after ? 1 : 0);
        // With no URL the picture is hidden, but the orientation and order are still set for the
        // row.
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(holder.itemView.getContext(), image, imageUrl);
        }
    }

    /**
     * Implemented by the screen that owns the list to play or translate the tapped row.
     */
    public interface OnViewClickListener {
        /**
         * @param type 0 the translate button, 1 the play button
         */
        void onViewClick(int position, int type, View view);
    }
}
