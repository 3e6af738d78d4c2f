/*
 * Binds mnemonic entries, each shown as a title, an optional text and a nested list of resource
 * URLs rendered by EWWordMnemonicResAdapter. Each bind with resources creates a fresh nested
 * adapter and passes it the running count mResCount, then adds that row's URL count to the count.
 * onBackPressed walks the visible rows and asks each nested list to handle a back press, stopping
 * at the first one that does.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordExampleInfo;

import java.util.List;

public class EWWordMnemonicAdapter extends MRecyclerAdapter<EasyWordWordExampleInfo> {
    /**
     * Running total of URLs handed to nested adapters; it is added to on every bind that has
     * resources and never decreases.
     */
    private int mResCount = 0;

    public EWWordMnemonicAdapter(Context mContext, List<EasyWordWordExampleInfo> datasList) {
        super(mContext, datasList);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, EasyWordWordExampleInfo item) {
        EasyWordWordExampleInfo.SentenceInfo sentenceInfo = item.getSentenceInfo();

        holder.setText(R.id.mnemonic_title_textview, item.getName());
        //编辑内容
        TextView contentTV = holder.getTextView(R.id.mnemonic_content_textview);
        // The sentence's content wins; the item's own content is used when there is no
        // sentenceInfo or its content is empty.
        String text = (sentenceInfo != null && !TextUtils.isEmpty(sentenceInfo.getContent())) ? sentenceInfo.getContent() : item.getContent();
        if (!TextUtils.isEmpty(text)) {
            if (contentTV.getVisibility() != View.VISIBLE)
                contentTV.setVisibility(View.VISIBLE);
            contentTV.setText(text);
        } else {
            if (contentTV.getVisibility() != View.GONE)
                contentTV.setVisibility(View.GONE);
        }

        MRecyclerView resRecyclerView = holder.getMRecyclerView(R.id.mnemonic_res_recyclerview);
        // A new layout manager is set on every bind, replacing the one from any previous item in
        // this holder.
        resRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration is added only when none is present, so a recycled row does not stack
        // spacing.
        if (resRecyclerView.getItemDecorationCount() == 0)
            resRecyclerView.addItemDecoration(new MyDecoration(mContext, 0,
                    FitUtils.getRealSize(8), ContextCompat.getColor(mContext, R.color.white)));
        // Turning off nested scrolling lets the inner list move with the outer one instead of
        // scrolling on its own.
        resRecyclerView.setNestedScrollingEnabled(false);

        List<String> resUrlList = item.getFileUrlList();
        if (!TextTools.isEmpty(resUrlList)) {
            if (resRecyclerView.getVisibility() != View.VISIBLE)
                resRecyclerView.setVisibility(View.VISIBLE);
            // For example, a first row with 2 URLs gets offset 0, a next row with 3 URLs gets
            // offset 2, and the total becomes 5.
            resRecyclerView.setAdapter(new EWWordMnemonicResAdapter(mContext, item.getId(), mResCount, resUrlList));
            mResCount += resUrlList.size();
        } else {
            if (resRecyclerView.getVisibility() != View.GONE)
                resRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as one row's nested list consumes the back press, and false when there
     * are no rows or none does.
     */
    public static boolean onBackPressed(MRecyclerView recyclerView) {
        boolean result = false;
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                try {
                    MRecyclerView mRecyclerView =
                            recyclerView.getChildAt(i).findViewById(R.id.mnemonic_res_recyclerview);
                    if (EWWordMnemonicResAdapter.onBackPressed(mRecyclerView)) {
                        result = true;
                        break;
                    }
                } catch (Throwable throwable) {
                    continue;
                }
            }
        }
        return result;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ew_word_mnemonic;
    }
}
