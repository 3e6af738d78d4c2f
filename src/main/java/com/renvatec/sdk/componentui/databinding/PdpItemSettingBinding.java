/*
 * Binds the pdp_item_setting layout to an object with fields for its five required children: two
 * ImageViews, a BubbleSeekBar, a TextView and a plain View. inflate delegates to bind, which looks
 * each child up by ID and throws with the missing ID's resource name the moment one is absent, so
 * a returned binding always has every field set.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar;

public final class PdpItemSettingBinding implements ViewBinding {
    @NonNull
    public ImageView ivMore;
    @NonNull
    public ImageView ivSwitch;
    /**
     * Custom BubbleSeekBar type; a view of another class under the seekBar ID makes the assignment
     * in bind throw ClassCastException.
     */
    @NonNull
    public BubbleSeekBar seekBar;
    @NonNull
    public TextView tvName;
    @NonNull
    public View viewSpitLine;
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public static PdpItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpItemSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; it must be non-null when attachToParent is
        // true, as addView is called on it.
        View root = inflater.inflate(R.layout.pdp_item_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpItemSettingBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so the exception can name it; the order is iv_more,
        // iv_switch, seekBar, tv_name, view_spit_line, and the first missing one is reported.
        int id;
        missingId:
        {
            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.iv_switch;
            ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitch == null) {
                break missingId;
            }

            id = R.id.seekBar;
            BubbleSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.view_spit_line;
            View viewSpitLine = ViewBindings.findChildViewById(rootView, id);
            if (viewSpitLine == null) {
                break missingId;
            }

            // The root is cast only after every child was found, and must be a ConstraintLayout or
            // ClassCastException is thrown.
            return new PdpItemSettingBinding((ConstraintLayout) rootView, ivMore, ivSwitch, seekBar,
                    tvName, viewSpitLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as this NullPointerException, never as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private PdpItemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMore,
                                  @NonNull ImageView ivSwitch, @NonNull BubbleSeekBar seekBar,
                                  @NonNull TextView tvName, @NonNull View viewSpitLine) {
        this.rootView = rootView;
        this.ivMore = ivMore;
        this.ivSwitch = ivSwitch;
        this.seekBar = seekBar;
        this.tvName = tvName;
        this.viewSpitLine = viewSpitLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
