/*
 * Binds the repeat-reading layout resource to typed fields so callers can reach its views without
 * repeated lookups. Both inflate overloads build the view tree and pass the root to bind. bind
 * looks up each required child by resource id in a fixed order. If any child is absent it throws a
 * NullPointerException naming the first missing one; otherwise it returns a binding holding the
 * root and all nine children. getRoot hands back that same root on every call.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * Instances are created only inside bind, so every public field holds a view that was found under
 * the root at construction time.
 */
public final class PdpLayoutRepeatReadingComponentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group: visibility set on it is applied to every view it references.
     */
    @NonNull
    public Group beforeGroup;

    @NonNull
    public ConstraintLayout clBottom;

    /**
     * Holds a TextView, not an ImageView, so text calls apply to it; ivQuit below is the same.
     */
    @NonNull
    public TextView ivCatalog;

    @NonNull
    public ImageView ivFlag;

    @NonNull
    public ImageView ivPlayState;

    @NonNull
    public TextView ivQuit;

    @NonNull
    public ImageView ivTopTag;

    /**
     * A Space draws nothing and only occupies room in the layout.
     */
    @NonNull
    public Space topSpace;

    @NonNull
    public TextView tvRepeatHint;

    private PdpLayoutRepeatReadingComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group beforeGroup, @NonNull ConstraintLayout clBottom,
            @NonNull TextView ivCatalog, @NonNull ImageView ivFlag, @NonNull ImageView ivPlayState,
            @NonNull TextView ivQuit, @NonNull ImageView ivTopTag, @NonNull Space topSpace,
            @NonNull TextView tvRepeatHint) {
        this.rootView = rootView;
        this.beforeGroup = beforeGroup;
        this.clBottom = clBottom;
        this.ivCatalog = ivCatalog;
        this.ivFlag = ivFlag;
        this.ivPlayState = ivPlayState;
        this.ivQuit = ivQuit;
        this.ivTopTag = ivTopTag;
        this.topSpace = topSpace;
        this.tvRepeatHint = tvRepeatHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutRepeatReadingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root, so the root's
        // layout_ attributes are dropped until a container gives it params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutRepeatReadingComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build LayoutParams from the
        // parent's type while the attach step below stays explicit; attachToParent true therefore
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.pdp_layout_repeat_reading_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutRepeatReadingComponentBinding bind(@NonNull View rootView) {
        // On a missing child, id holds its resource id for the error message.
        int id;
        // Each step writes id before searching, so breaking out leaves id set to the first missing
        // child. Checks run in field order: with both beforeGroup and tv_repeat_hint absent, only
        // beforeGroup is reported and later views are never searched.
        missingId: {
            id = R.id.beforeGroup;
            // findChildViewById searches only beneath rootView, so the root's own id can never
            // match here.
            Group beforeGroup = ViewBindings.findChildViewById(rootView, id);
            if (beforeGroup == null) {
                break missingId;
            }

            id = R.id.cl_bottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.iv_catalog;
            TextView ivCatalog = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog == null) {
                break missingId;
            }

            id = R.id.iv_flag;
            ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFlag == null) {
                break missingId;
            }

            id = R.id.iv_play_state;
            ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayState == null) {
                break missingId;
            }

            id = R.id.iv_quit;
            TextView ivQuit = ViewBindings.findChildViewById(rootView, id);
            if (ivQuit == null) {
                break missingId;
            }

            id = R.id.iv_top_tag;
            ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTopTag == null) {
                break missingId;
            }

            id = R.id.top_space;
            Space topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            id = R.id.tv_repeat_hint;
            TextView tvRepeatHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatHint == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, even after every child was found.
            return new PdpLayoutRepeatReadingComponentBinding((ConstraintLayout) rootView,
                    beforeGroup, clBottom, ivCatalog, ivFlag, ivPlayState, ivQuit, ivTopTag,
                    topSpace, tvRepeatHint);
        }
        // getResourceName turns the int id into its package:type/entry form, so a missing clBottom
        // yields a name ending in id/cl_bottom.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
