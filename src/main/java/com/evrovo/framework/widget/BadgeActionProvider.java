/*
 * Supplies a menu item's action view: a square view at the default Material action bar height,
 * holding a text label and a marker view whose visibility callers toggle. The setters use views
 * found in onCreateActionView, so they must run after it.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import com.google.android.material.R;

public class BadgeActionProvider extends ActionProvider {
    private TextView Tvtext;
    private View redPoint;

    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        int measurementActionBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(measurementActionBarHeight, measurementActionBarHeight);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflating with no parent ignores the layout's root size, hence the explicit square
        // params set next.
        View view = mInflater.inflate(com.evrovo.framework.R.layout.menu_badge_provider, null, false);
        view.setLayoutParams(layoutParams);
        Tvtext = view.findViewById(com.evrovo.framework.R.id.tv_content);
        redPoint = view.findViewById(com.evrovo.framework.R.id.view);

        return view;
    }

    public void setViewVisible(int v) {
        redPoint.setVisibility(v);
    }

    public void setTitle(String title) {
        Tvtext.setText(title);
    }

    public void setTvClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a listener already set.
        if (listener != null) {
            Tvtext.setOnClickListener(listener);
        }
    }
}
