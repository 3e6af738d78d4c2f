/*
 * Renders one recitation item: an optional title and author, a position counter, the content text,
 * and the score when one exists. All input comes from the arguments Bundle filled by newFragment.
 * The bean supplies the alignment codes, segment type and score, while the content string is
 * passed separately. The content text size comes from a stored setting rather than from the bean.
 */
package com.evrovo.book.recitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;

public class ChineseRecitationFragment extends BaseFragment {

    /**
     * position is zero-based, and the counter displays position + 1.
     */
    public static ChineseRecitationFragment newFragment(String content, int position, int allcount, ReciteTextBean.ReciteContentBean reciteContentBean) {
        ChineseRecitationFragment fragment = new ChineseRecitationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("position", position);
        bundle.putInt("total", allcount);
        bundle.putParcelable("reciteContentBean", reciteContentBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_dialog_item;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        String chinesetext = getArguments().getString("content");
        int position = getArguments().getInt("position");
        int allcount = getArguments().getInt("total");
        ReciteTextBean.ReciteContentBean reciteContentBean = getArguments().getParcelable("reciteContentBean");
        // The bean must be in the arguments, because a missing one throws NullPointerException
        // here.
        int score = reciteContentBean.getScore();

        int textAlign = reciteContentBean.getTextAlign();
        String author = reciteContentBean.getAuthor();
        int authorAlign = reciteContentBean.getAuthorAlign();
        String title = reciteContentBean.getTitle();
        int titleAlign = reciteContentBean.getTitleAlign();

        if (!TextUtils.isEmpty(title)) {
            // Alignment codes map 1 to start, 2 to center and 3 to end. Any other value, such as
            // 0, falls back to center.
            int alignTitle = Gravity.CENTER_HORIZONTAL;
            if (titleAlign == 1) {
                alignTitle = Gravity.START;
            } else if (titleAlign == 2) {
                alignTitle = Gravity.CENTER_HORIZONTAL;
            } else if (titleAlign == 3) {
                alignTitle = Gravity.END;
            }
            getTextView(R.id.tv_main_title).setGravity(alignTitle);
            getTextView(R.id.tv_main_title).setText(Utils.fromHtml(title));
            getTextView(R.id.tv_main_title).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(author)) {
            int alignAuthor = Gravity.CENTER_HORIZONTAL;
            if (authorAlign == 1) {
                alignAuthor = Gravity.START;
            } else if (authorAlign == 2) {
                alignAuthor = Gravity.CENTER_HORIZONTAL;
            } else if (authorAlign == 3) {
                alignAuthor = Gravity.END;
            }
            getTextView(R.id.tv_author).setGravity(alignAuthor);
            getTextView(R.id.tv_author).setText(Utils.fromHtml(author));
            getTextView(R.id.tv_author).setVisibility(View.VISIBLE);
        }

        // The unit word defaults to the first string and switches to the second when the segment
        // type is "1". For example, position 0 of 5 shows 第1 and 共5 followed by the chosen unit.
        String c = "首";
        if ("1".equals(reciteContentBean.getSegmentType())) {
            c = "段";
        }

        getTextView(R.id.tv_title).setText("第" + (position + 1) + c);
        getTextView(R.id.tv_count).setText("共" + (allcount) + c);

        int align = Gravity.CENTER_HORIZONTAL;
        if (textAlign == 1) {
            align = Gravity.START;
        } else if (textAlign == 2) {
            align = Gravity.CENTER_HORIZONTAL;
        } else if (textAlign == 3) {
            align = Gravity.END;
        }
        getTextView(R.id.tv_content).setGravity(align);
        getTextView(R.id.tv_content).setText(Utils.fromHtml(chinesetext));
        // -1 marks a missing score, so tv_score and tv_fen keep their layout state.
        if (score != -1) {
            getTextView(R.id.tv_score).setText(score + "");
            getTextView(R.id.tv_fen).setVisibility(View.VISIBLE);
        }
        // Only the first comma-separated field of the stored setting picks the size: 23, 21 or 17.
        // An empty or unmatched value keeps 21.
        String textsize = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        int size = 21;
        if (!TextUtils.isEmpty(textsize)) {
            switch (textsize.split(",")[0]) {
                case "大":
                    size = 23;
                    break;
                case "中":
                    size = 21;
                    break;
                case "小":
                    size = 17;
                    break;
            }
        }
        getTextView(R.id.tv_content).setTextSize(size);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
