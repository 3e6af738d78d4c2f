/*
 * Pages a picture book's paragraph text in a ViewPager, one inflated page per
 * PictureBookAudioResInfo. Each page view is tagged with its position, and mRefreshPositionSet
 * records positions whose page must be rebuilt. setData and notifyItemChanged add to that set and
 * then call notifyDataSetChanged. getItemPosition then returns POSITION_NONE once for each
 * recorded position, so the pager destroys that page and instantiates it again with fresh text.
 */
package com.evrovo.yyb.picturebook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PictureBookParagraphAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<PictureBookAudioResInfo> mParagraphResInfoList;
    /**
     * Positions waiting to be rebuilt; each entry is removed by the first getItemPosition call for
     * that page.
     */
    private final Set<Integer> mRefreshPositionSet = new HashSet<>();

    public PictureBookParagraphAdapter(Context context, List<PictureBookAudioResInfo> paragraphResInfoList) {
        mParagraphResInfoList = paragraphResInfoList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<PictureBookAudioResInfo> paragraphResInfoList) {
        mParagraphResInfoList = paragraphResInfoList;
        // Marks every position of the new list (a list of 5 queues 0 to 4), so every page on
        // screen is rebuilt; a null or empty list queues nothing and only the count changes.
        if (!TextTools.isEmpty(mParagraphResInfoList)) {
            for (int i = 0; i < mParagraphResInfoList.size(); i++) {
                mRefreshPositionSet.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mParagraphResInfoList != null ? mParagraphResInfoList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public PictureBookAudioResInfo getItem(int position) {
        // Returns null past the end or when there is no list, and instantiateItem shows that as
        // blank text.
        if (mParagraphResInfoList == null || mParagraphResInfoList.size() <= position)
            return null;
        return mParagraphResInfoList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from 1, so position 0 is titled "1".
        return String.valueOf(position + 1);
    }

    public void notifyItemChanged(int position) {
        mRefreshPositionSet.add(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        try {
            // The tag set in instantiateItem holds the position. A view without an integer tag
            // throws here, the error is logged, and the page is treated as unchanged.
            int pos = (int) ((View) object).getTag();
            // remove both tests and clears the flag. Pages past a smaller count are dropped as
            // well: if the count falls from 5 to 3, the page tagged 4 gets POSITION_NONE.
            if (mRefreshPositionSet.remove(pos) || pos >= getCount())
                return POSITION_NONE;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.item_picturebook_paragraph, container, false);
        view.setTag(position);
        PictureBookAudioResInfo info = getItem(position);
        TextView paragraphTextView = view.findViewById(R.id.paragraph_textview);
        if (info != null) {
            // Paragraph text is used when present, otherwise the image text; either one is
            // rendered as HTML.
            TextViewUtils.setTextFromHtml(paragraphTextView, !TextUtils.isEmpty(info.getParagraphText()) ?
                    info.getParagraphText() : info.getImageText());
            // Resets the scroll so a rebuilt page starts at its top.
            paragraphTextView.scrollTo(0, 0);
        } else {
            TextViewUtils.setText(paragraphTextView, "");
        }
        // The page must be added to the container, and the same view is returned as the key that
        // isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // A failure while removing the view is logged, not thrown.
            container.removeView((View) object);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    public List<PictureBookAudioResInfo> getParagraphResInfoList() {
        return mParagraphResInfoList;
    }

}
