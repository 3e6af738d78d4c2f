/*
 * Binds picture-book dialog entries into a recycler list in one of two styles chosen once at
 * construction: a plain text row, or a vocabulary row with an optional left icon, the word and its
 * translation. Every row uses the same style, so getItemLayoutId and bindData both read mViewType
 * and ignore the per-position view type.
 */
package com.evrovo.yyb.picturebook.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.model.bean.PictureBookDialogInfo;

import java.util.List;

public class PictureBookBottomAdapter extends MRecyclerAdapter<PictureBookDialogInfo> {

    public static final int VIEW_TYPE_TEXT = 0;
    public static final int VIEW_TYPE_VOCABULARY = 1;

    /**
     * Fixed for the adapter's life; any value other than VIEW_TYPE_VOCABULARY, not only
     * VIEW_TYPE_TEXT, gets the text layout and binding.
     */
    private int mViewType;

    public PictureBookBottomAdapter(Context context, int viewType, List<PictureBookDialogInfo> data) {
        super(context, data);
        mViewType = viewType;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PictureBookDialogInfo item) {
        if (mViewType == VIEW_TYPE_VOCABULARY) {
            PictureBookDialogInfo.VocabularyInfo vInfo = item.getVocabularyInfo();
            // A row without vocabulary info is left as it was inflated or last bound.
            if (vInfo == null)
                return;
            // A resource id of zero means no icon, and the image view is then left untouched.
            if (vInfo.getLeftImageResId() != 0)
                holder.getImageView(R.id.left_icon_imageview).setImageResource(vInfo.getLeftImageResId());
            holder.setText(R.id.vocabulary_textview, vInfo.getVocabulary());
            holder.setText(R.id.translate_textview, vInfo.getTranslate());
        } else {
            holder.setText(R.id.content_textview, item.getText());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (mViewType != VIEW_TYPE_VOCABULARY) {
            return R.layout.item_picturebook_bottom_text;
        } else {
            return R.layout.item_picturebook_bottom_vocabulary;
        }
    }

}
