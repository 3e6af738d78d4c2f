/*
 * Binds the pdp_layout_bottom_function_component layout, whose root ConstraintLayout is itself
 * exposed as a field alongside two required children, a RecyclerView and a plain View. inflate
 * delegates to bind, which casts the root first and then looks up the children by ID, throwing
 * with the missing ID's resource name if either is absent.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutBottomFunctionComponentBinding implements ViewBinding {
    /**
     * Same object as the private rootView: bind casts the root itself rather than looking it up by
     * ID.
     */
    @NonNull
    public ConstraintLayout clBottomFunComponentRoot;
    @NonNull
    public RecyclerView recyclerView;
    @NonNull
    public View viewBg;
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public static PdpLayoutBottomFunctionComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutBottomFunctionComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null; otherwise the inflater only takes
        // layout params from it.
        View root = inflater.inflate(R.layout.pdp_layout_bottom_function_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutBottomFunctionComponentBinding bind(@NonNull View rootView) {
        // Only the two lookups below set id; the root cast needs no ID.
        int id;
        missingId:
        {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException before missing children are checked.
            ConstraintLayout clBottomFunComponentRoot = (ConstraintLayout) rootView;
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

            // The root is passed twice, once as rootView and once as clBottomFunComponentRoot.
            return new PdpLayoutBottomFunctionComponentBinding((ConstraintLayout) rootView,
                    clBottomFunComponentRoot, recyclerView, viewBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private PdpLayoutBottomFunctionComponentBinding(@NonNull ConstraintLayout rootView,
                                                    @NonNull ConstraintLayout clBottomFunComponentRoot,
                                                    @NonNull RecyclerView recyclerView, @NonNull View viewBg) {
        this.rootView = rootView;
        this.clBottomFunComponentRoot = clBottomFunComponentRoot;
        this.recyclerView = recyclerView;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
