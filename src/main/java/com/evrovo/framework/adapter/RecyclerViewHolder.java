/*
 * Caches views for one list row: getView finds a child by id the first time and serves later calls
 * from a per-holder SparseArray. The typed getters and the setText, setBackground and
 * setClickListener helpers all go through getView. The cache stays valid because a holder keeps
 * one itemView for its whole life.
 */
package com.evrovo.framework.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

/**
 * Holder for the framework adapters. Child views are looked up by id once and kept, so binding a
 * recycled row does not search the view tree again.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to its child view. A view removed and re-added as the same instance stays
     * valid here, as ExtendReadAdapter.bindImage relies on.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // SparseArray returns null for an id it has not stored, which triggers the lookup below.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // If the id is not in this row, null is stored and returned, and the next call
            // searches the tree again.
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    /**
     * Each typed getter just fixes the type parameter of getView; none of them add checks.
     */
    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public Button getButton(int viewId) {
        return getView(viewId);
    }

    public ImageButton getImageButton(int viewId) {
        return getView(viewId);
    }

    public CheckBox getCheckBox(int viewId) {
        return getView(viewId);
    }

    public RadioButton getRadioButton(int viewId) {
        return getView(viewId);
    }

    public EditText getEditText(int viewId) {
        return getView(viewId);
    }

    public ProgressBar getProgressBar(int viewId) {
        return getView(viewId);
    }

    public LinearLayout getLinearLayout(int viewId) {
        return getView(viewId);
    }

    public FrameLayout getFrameLayout(int viewId) {
        return getView(viewId);
    }

    public CardView getCardView(int viewId) {
        return getView(viewId);
    }

    public MRecyclerView getMRecyclerView(int viewId) {
        return getView(viewId);
    }

    public MyRecyclerView getMyRecyclerView(int viewId) {
        return getView(viewId);
    }

    /**
     * If the id is missing from the row, getTextView returns null and this call throws
     * NullPointerException.
     */
    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setBackground(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    /**
     * Setting a listener on a recycled row replaces the one set for the row it showed before.
     */
    public void setClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
