/*
 * Binds the setting layout's root to four children: a ConstraintLayout, an ImageView, a
 * RecyclerView and a plain View. Both inflate overloads funnel into bind, which searches for the
 * children in a fixed order. It returns a full binding, or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSettingComponentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public ConstraintLayout clMain;

    @NonNull
    public ImageView ivClose;

    /**
     * Its resource id is R.id.recyclerView in camel case, unlike the recycler_view id used by the
     * sentence-splitting binding.
     */
    @NonNull
    public RecyclerView recyclerView;

    @NonNull
    public View viewBg;

    private PdpLayoutSettingComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clMain, @NonNull ImageView ivClose,
            @NonNull RecyclerView recyclerView, @NonNull View viewBg) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without LayoutParams and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs LayoutParams here; attaching happens separately below, and
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.pdp_layout_setting_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding bind(@NonNull View rootView) {
        // On a missing child, id holds its resource id for the error message.
        int id;
        // Order is cl_main, iv_close, recyclerView, view_bg. If iv_close and view_bg are both
        // absent, id stays at iv_close when the block exits, so only that one is reported.
        missingId: {
            id = R.id.cl_main;
            ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
            if (clMain == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.view_bg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // the four lookups succeed.
            return new PdpLayoutSettingComponentBinding((ConstraintLayout) rootView, clMain, ivClose,
                    recyclerView, viewBg);
        }
        // The message carries the full resource name of the first missing view, for example one
        // ending in id/view_bg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
