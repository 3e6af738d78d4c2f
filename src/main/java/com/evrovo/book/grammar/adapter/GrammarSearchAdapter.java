/*
 * Renders search results with the searched text highlighted in the title, remarks and keyword, and
 * with a badge chosen by each result's status and the user's role.
 */
package com.evrovo.book.grammar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarSearchBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class GrammarSearchAdapter extends MRecyclerAdapter<GrammarSearchBean> {

    /**
     * Fixed at construction. A new search term needs a new adapter, because nothing here changes
     * this value.
     */
    private String searchContent;

    public GrammarSearchAdapter(Context mContext, List<GrammarSearchBean> mData, String searchContent) {
        super(mContext, mData);
        this.searchContent = searchContent;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GrammarSearchBean bean) {

        // Every occurrence of the search text is wrapped in a coloured font tag. The match is
        // exact and case-sensitive (plain `String.replace`). For example, term "be" in "be动词"
        // becomes "<font color='#37CE8D'>be</font>动词" before `Utils.fromHtml` parses it.
        String replace = "<font color='#37CE8D'>" + searchContent + "</font>";

        // Empty fields clear the view's previous text.
        if (!TextUtils.isEmpty(bean.getSearchTitle())) {
            holder.getTextView(R.id.tv_title).setText(Utils.fromHtml(bean.getSearchTitle().replace(searchContent, replace)));
        } else {
            holder.getTextView(R.id.tv_title).setText("");
        }

        if (!TextUtils.isEmpty(bean.getRemarks())) {
            holder.getTextView(R.id.tv_introduce).setText(Utils.fromHtml(bean.getRemarks().replace(searchContent, replace)));
        } else {
            holder.getTextView(R.id.tv_introduce).setText("");
        }

        if (!TextUtils.isEmpty(bean.getKeyword())) {
            holder.getTextView(R.id.tv_sub_title).setText(Utils.fromHtml(bean.getKeyword().replace(searchContent, replace)));
        } else {
            holder.getTextView(R.id.tv_sub_title).setText("");
        }

        ImageView ivTag = holder.getImageView(R.id.iv_tag);

        // 根据状态显示标签
        switch (bean.getStatus()) {
            case 0:
                //免费
                ivTag.setImageResource(R.drawable.book_module_free_icon);
                ivTag.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivTag.setVisibility(View.GONE);
                break;
            case 2:
                if (Common.isTeacherOrVip()) {
                    //老师或Vip
                    ivTag.setImageResource(R.drawable.dubbing_lv1_icon);
                } else {
                    ivTag.setImageResource(R.drawable.dubbing_tag_vip);
                }
                ivTag.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.grammar_search_item;
    }

}
