/*
 * Shows one recitation page built from the arguments that newFragment stores. It displays an
 * optional title and author, the page position and total, and the HTML content in a bundled font
 * with a chosen alignment. It also shows the score when present and applies a font size read from
 * a saved setting.
 */
package com.evrovo.book.recitation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;

public class ReadRecitationFragment extends BaseFragment {

    /**
     * position is zero-based and is shown plus one. The bundle keys must match the reads in
     * initViewsAndEvents.
     */
    public static ReadRecitationFragment newFragment(String content, int position, int totalCount, ReciteTextBean.ReciteContentBean contentBean) {

        ReadRecitationFragment fragment = new ReadRecitationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("position", position);
        bundle.putInt("total", totalCount);
        bundle.putParcelable("reciteContentBean", contentBean);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_dialog_item;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        String content = getArguments().getString("content");
        int position = getArguments().getInt("position");
        int total = getArguments().getInt("total");
        ReciteTextBean.ReciteContentBean contentBean = getArguments().getParcelable("reciteContentBean");

        int score = contentBean.getScore();// 分数
        int textAlign = contentBean.getTextAlign();// 分段对齐方式：1 居左，3 居右，其他居中
        String author = contentBean.getAuthor();
        int authorAlign = contentBean.getAuthorAlign();
        String title = contentBean.getTitle();
        int titleAlign = contentBean.getTitleAlign();

        // Title, author and content share one alignment mapping: 1 gives START, 3 gives END, and
        // any other value centres. An empty title or author leaves its view at the layout's own
        // visibility.
        if (!TextUtils.isEmpty(title)) {
            int titleGravity = Gravity.CENTER_HORIZONTAL;
            if (titleAlign == 1) {
                titleGravity = Gravity.START;
            } else if (titleAlign == 3) {
                titleGravity = Gravity.END;
            }
            getTextView(R.id.tv_main_title).setGravity(titleGravity);
            getTextView(R.id.tv_main_title).setText(Utils.fromHtml(title));
            getTextView(R.id.tv_main_title).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(author)) {
            int authorGravity = Gravity.CENTER_HORIZONTAL;
            if (authorAlign == 1) {
                authorGravity = Gravity.START;
            } else if (authorAlign == 3) {
                authorGravity = Gravity.END;
            }
            getTextView(R.id.tv_author).setGravity(authorGravity);
            getTextView(R.id.tv_author).setText(Utils.fromHtml(author));
            getTextView(R.id.tv_author).setVisibility(View.VISIBLE);
        }

        // Segment type "1" counts in 段, any other value in 首; for example position 0 and total 5
        // give 第1段 and 共5段.
        String str = "首";
        if ("1".equals(contentBean.getSegmentType())) {
            str = "段";
        }

        getTextView(R.id.tv_title).setText("第" + (position + 1) + str);
        getTextView(R.id.tv_count).setText("共" + total + str);

        int gravity = Gravity.CENTER_HORIZONTAL;
        if (textAlign == 1) {
            gravity = Gravity.START;
        } else if (textAlign == 3) {
            gravity = Gravity.END;
        }
        getTextView(R.id.tv_content).setGravity(gravity);

        getTextView(R.id.tv_content).setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack));
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/fangzheng.TTF");
        getTextView(R.id.tv_content).setTypeface(typeface);
        getTextView(R.id.tv_content).setText(Utils.fromHtml(content));

        // 展示分数
        if (score != -1) {
            // -1 marks "no score", which leaves the score view and its unit label as laid out.
            getTextView(R.id.tv_score).setText(score + "");
            getTextView(R.id.tv_fen).setVisibility(View.VISIBLE);
        }
        // Defaults to 21 sp. The saved setting is a comma-separated string whose first field picks
        // the size: 小 gives 17, 大 gives 23, and 中 or any other value keeps 21; for example "大,..."
        // gives 23.
        int textSize = 21;
        String fontSize = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        if (!TextUtils.isEmpty(fontSize)) {
            String textSizeValue = fontSize.split(",")[0];
            switch (textSizeValue) {
                case "小":
                    textSize = 17;
                    break;
                case "大":
                    textSize = 23;
                    break;
                case "中":

                    break;
            }
        }
        getTextView(R.id.tv_content).setTextSize(textSize);
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
