/*
 * Binds SpeechDetails items to one fixed row layout. Each row shows the item content with a
 * trailing space and forwards taps on the tv view to the listener as the row position with code 0.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class NewVideoProfessionalStrengthenAdapter extends MRecyclerAdapter<SpeechDetails> {

    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public NewVideoProfessionalStrengthenAdapter(Context context, List<SpeechDetails> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, SpeechDetails item) {


        holder.getTextView(R.id.tv_word).setText(item.getContent() + " ");

        holder.getTextView(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with null, taps do nothing.
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.newvideoprofessionalstrengthen_item;
    }
}
