/*
 * Binds a list of strings into rows of one shared layout. Depending on a flag fixed at
 * construction, each row shows its string either in the title view or in the content view and
 * hides the other view.
 */
package com.evrovo.book.speechhomework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class DetailsTextAdapter extends MRecyclerAdapter<String> {

    /**
     * Set once per adapter, so every row uses the same branch.
     */
    private boolean isLeft;

    public DetailsTextAdapter(Context context, List<String> data,boolean isLeft) {
        super(context, data);
        this.isLeft = isLeft;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String string) {
        TextView textTitle = holder.getTextView(R.id.tv_title);
        TextView textContent = holder.getTextView(R.id.tv_content);

        // Each branch sets the visibility of both views, so a row never shows both the title and
        // the content view at once.
        if (isLeft){
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(string);

            textContent.setVisibility(View.GONE);
        }else {
            textTitle.setVisibility(View.GONE);

            textContent.setVisibility(View.VISIBLE);
            textContent.setText(string);
        }

    }

    @Override
    public int getItemLayoutId(int i) {
        // The same row layout is returned for every position, since the flag rather than the view
        // type picks the visible text.
        return R.layout.ice_report_details_text_item;
    }
}
