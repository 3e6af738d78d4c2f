/*
 * Holds typed references to the three required children of the pdp_item_follow_sentence layout.
 * Both inflate overloads inflate that layout and pass it to bind, which can also be called alone
 * on an already inflated view. bind finds each child by ID and calls the private constructor only
 * when all are found; otherwise it throws, so no partial binding is ever returned.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemFollowSentenceBinding implements ViewBinding {
    @NonNull
    public FlatTextView tvScore;
    @NonNull
    public AppCompatTextView tvSentence;
    @NonNull
    public AppCompatTextView tvTitle;
    /**
     * Layout root, kept private and reached only through getRoot.
     */
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public static PdpItemFollowSentenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpItemFollowSentenceBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout params for the root without attaching it;
        // when attachToParent is true, parent must be non-null since addView is called on it.
        View root = inflater.inflate(R.layout.pdp_item_follow_sentence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpItemFollowSentenceBinding bind(@NonNull View rootView) {
        // id holds the ID of the lookup in progress, so after a break it names the first missing
        // view in the order tv_score, tv_sentence, tv_title.
        int id;
        missingId:
        {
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

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new PdpItemFollowSentenceBinding((ConstraintLayout) rootView, tvScore, tvSentence,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private PdpItemFollowSentenceBinding(@NonNull ConstraintLayout rootView, @NonNull FlatTextView tvScore,
                                         @NonNull AppCompatTextView tvSentence, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.tvScore = tvScore;
        this.tvSentence = tvSentence;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
