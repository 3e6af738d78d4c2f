/*
 * Binds the pdp_layout_catalog_component layout to an object with typed fields for its five
 * required children, among them a nested ConstraintLayout and a RecyclerView. Both inflate
 * overloads inflate the layout and delegate to bind, which can also be given a view inflated
 * elsewhere. bind finds each child by ID, reports the first missing one through an exception
 * carrying its resource name, and only then casts the root and calls the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutCatalogComponentBinding implements ViewBinding {
    /**
     * A ConstraintLayout child found by the cl_dir ID, separate from the root held in rootView.
     */
    @NonNull
    public ConstraintLayout clDir;
    @NonNull
    public ImageView ivClose;
    @NonNull
    public RecyclerView recyclerView;
    @NonNull
    public TextView tvTitle;
    @NonNull
    public View viewShade;
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public static PdpLayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent without attaching; if attachToParent is true, a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.pdp_layout_catalog_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutCatalogComponentBinding bind(@NonNull View rootView) {
        // id records the lookup in progress; with both iv_close and tv_title missing, bind stops
        // at iv_close and names it.
        int id;
        missingId:
        {
            id = R.id.cl_dir;
            ConstraintLayout clDir = ViewBindings.findChildViewById(rootView, id);
            if (clDir == null) {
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

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewShade;
            View viewShade = ViewBindings.findChildViewById(rootView, id);
            if (viewShade == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new PdpLayoutCatalogComponentBinding((ConstraintLayout) rootView, clDir, ivClose,
                    recyclerView, tvTitle, viewShade);
        }
        // Resolves the numeric ID to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private PdpLayoutCatalogComponentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clDir,
                                             @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView,
                                             @NonNull TextView tvTitle, @NonNull View viewShade) {
        this.rootView = rootView;
        this.clDir = clDir;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
        this.viewShade = viewShade;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root passed to bind, not a copy.
        return rootView;
    }
}
