/*
 * Binds the pdp_item_recite_sentence layout, whose root must be a ConstraintLayout, to an object
 * with one public field for each of its eight required children. Both inflate overloads inflate
 * the layout and delegate to bind, and bind may also be used alone on a view inflated elsewhere.
 * bind looks the children up in a fixed order, stops at the first ID not found and throws with
 * that ID's resource name, so an instance is built only when every lookup succeeds.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemReciteSentenceBinding implements ViewBinding {
    /**
     * ConstraintLayout Group: changing its visibility applies to every view it references.
     */
    @NonNull
    public Group group;
    @NonNull
    public TextView tvEnd;
    @NonNull
    public TextView tvHint;
    @NonNull
    public FlatTextView tvScore;
    @NonNull
    public AppCompatTextView tvSentence;
    @NonNull
    public TextView tvStart;
    @NonNull
    public AppCompatTextView tvTitle;
    /**
     * Typed as a plain View, so only base View methods are available without a cast.
     */
    @NonNull
    public View viewShade;
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public static PdpItemReciteSentenceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpItemReciteSentenceBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.pdp_item_recite_sentence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpItemReciteSentenceBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so after a break it identifies the view that was
        // not found.
        int id;
        missingId:
        {
            id = R.id.group;
            // The lookup order decides which ID is reported when several are missing: if both
            // tv_hint and view_shade are absent, bind breaks at tv_hint first and names it.
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.tv_end;
            TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvEnd == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_score;
            FlatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_sentence;
            AppCompatTextView tvSentence = ViewBindings.findChildViewById(rootView, id);
            if (tvSentence == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_shade;
            View viewShade = ViewBindings.findChildViewById(rootView, id);
            if (viewShade == null) {
                break missingId;
            }

            return new PdpItemReciteSentenceBinding((ConstraintLayout) rootView, group, tvEnd, tvHint,
                    tvScore, tvSentence, tvStart, tvTitle, viewShade);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private PdpItemReciteSentenceBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
                                         @NonNull TextView tvEnd, @NonNull TextView tvHint,
                                         @NonNull FlatTextView tvScore, @NonNull AppCompatTextView tvSentence,
                                         @NonNull TextView tvStart, @NonNull AppCompatTextView tvTitle,
                                         @NonNull View viewShade) {
        this.rootView = rootView;
        this.group = group;
        this.tvEnd = tvEnd;
        this.tvHint = tvHint;
        this.tvScore = tvScore;
        this.tvSentence = tvSentence;
        this.tvStart = tvStart;
        this.tvTitle = tvTitle;
        this.viewShade = viewShade;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
