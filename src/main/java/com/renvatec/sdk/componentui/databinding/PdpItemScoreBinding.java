/*
 * Binds the pdp_item_score layout, a ConstraintLayout root with fourteen required children, to an
 * object exposing each child as a public field. The inflate overloads inflate the layout and
 * delegate to bind, which can also run alone on a view inflated elsewhere. bind performs the
 * fourteen lookups one after another, and the first that returns null ends the labeled block, so
 * the exception names that ID and no instance is created. The private constructor runs only when
 * all lookups succeed, so every field of a returned binding is non-null.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemScoreBinding implements ViewBinding {
    /**
     * ConstraintLayout Barrier: a virtual helper whose position follows the outermost edge of the
     * views it references, so constraints placed on it move with them.
     */
    @NonNull
    public Barrier barrier;
    /**
     * ConstraintLayout Group: its visibility is applied to every view it references.
     */
    @NonNull
    public Group groupDetail;
    @NonNull
    public ImageView imgRecord;
    @NonNull
    public TextView tvAccuracy;
    @NonNull
    public TextView tvAccuracyText;
    @NonNull
    public TextView tvFluency;
    @NonNull
    public TextView tvFluencyText;
    @NonNull
    public TextView tvIntegrity;
    @NonNull
    public TextView tvIntegrityText;
    @NonNull
    public FlatTextView tvScore;
    @NonNull
    public AppCompatTextView tvSentence;
    /**
     * Bound to the tv_sentence_score ID with the custom WordScoreView type; a view of another
     * class under that ID makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public WordScoreView tvSentenceScore;
    @NonNull
    public TextView tvStatus;
    @NonNull
    public AppCompatTextView tvTitle;
    /**
     * Root view, private and exposed only through getRoot.
     */
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public static PdpItemScoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpItemScoreBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching; attaching happens just after, and
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.pdp_item_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpItemScoreBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so the message after the block can name the missing
        // view.
        int id;
        missingId:
        {
            id = R.id.barrier;
            // Lookups run in declaration order; with both tv_fluency and tv_title missing, bind
            // stops at tv_fluency and reports it.
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.group_detail;
            Group groupDetail = ViewBindings.findChildViewById(rootView, id);
            if (groupDetail == null) {
                break missingId;
            }

            id = R.id.img_record;
            ImageView imgRecord = ViewBindings.findChildViewById(rootView, id);
            if (imgRecord == null) {
                break missingId;
            }

            id = R.id.tv_accuracy;
            TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (tvAccuracy == null) {
                break missingId;
            }

            id = R.id.tv_accuracy_text;
            TextView tvAccuracyText = ViewBindings.findChildViewById(rootView, id);
            if (tvAccuracyText == null) {
                break missingId;
            }

            id = R.id.tv_fluency;
            TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
            if (tvFluency == null) {
                break missingId;
            }

            id = R.id.tv_fluency_text;
            TextView tvFluencyText = ViewBindings.findChildViewById(rootView, id);
            if (tvFluencyText == null) {
                break missingId;
            }

            id = R.id.tv_integrity;
            TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegrity == null) {
                break missingId;
            }

            id = R.id.tv_integrity_text;
            TextView tvIntegrityText = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegrityText == null) {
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

            id = R.id.tv_sentence_score;
            WordScoreView tvSentenceScore = ViewBindings.findChildViewById(rootView, id);
            if (tvSentenceScore == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout; it runs
            // only after all fourteen children were found.
            return new PdpItemScoreBinding((ConstraintLayout) rootView, barrier, groupDetail, imgRecord,
                    tvAccuracy, tvAccuracyText, tvFluency, tvFluencyText, tvIntegrity, tvIntegrityText,
                    tvScore, tvSentence, tvSentenceScore, tvStatus, tvTitle);
        }
        // A missing child surfaces as a NullPointerException carrying the ID's resource name, for
        // example the full name of tv_status when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private PdpItemScoreBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                                @NonNull Group groupDetail, @NonNull ImageView imgRecord,
                                @NonNull TextView tvAccuracy, @NonNull TextView tvAccuracyText,
                                @NonNull TextView tvFluency, @NonNull TextView tvFluencyText,
                                @NonNull TextView tvIntegrity, @NonNull TextView tvIntegrityText,
                                @NonNull FlatTextView tvScore, @NonNull AppCompatTextView tvSentence,
                                @NonNull WordScoreView tvSentenceScore, @NonNull TextView tvStatus,
                                @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.groupDetail = groupDetail;
        this.imgRecord = imgRecord;
        this.tvAccuracy = tvAccuracy;
        this.tvAccuracyText = tvAccuracyText;
        this.tvFluency = tvFluency;
        this.tvFluencyText = tvFluencyText;
        this.tvIntegrity = tvIntegrity;
        this.tvIntegrityText = tvIntegrityText;
        this.tvScore = tvScore;
        this.tvSentence = tvSentence;
        this.tvSentenceScore = tvSentenceScore;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received, so adding it to a container places all bound
        // children too.
        return rootView;
    }
}
