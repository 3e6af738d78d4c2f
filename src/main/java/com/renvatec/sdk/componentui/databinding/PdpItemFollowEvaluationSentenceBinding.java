/*
 * Binds the views of the pdp_item_follow_evaluation_sentence layout to typed fields: a Group, an
 * image, a WordScoreView and several text views. Both inflate overloads funnel into bind, which
 * checks eleven required ids in a fixed order and casts each found view to its declared type. The
 * first absent id throws a NullPointerException with that id's resource name. The root is cast to
 * ConstraintLayout only after every child has been found.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemFollowEvaluationSentenceBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the ids it
   * references in the layout XML.
   */
  @NonNull
  public Group groupScore;

  /**
   * Fields typed as AppCompat classes need the inflated view to be an instance of that class, or
   * bind throws ClassCastException at the cast.
   */
  @NonNull
  public AppCompatImageView imgRecord;

  /**
   * The accuracy, fluency and integrity values each have a paired *Text view, with six TextView
   * fields in all, each bound separately.
   */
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
  public AppCompatTextView tvScore;

  @NonNull
  public AppCompatTextView tvTitle;

  /**
   * The field is named tv… but is typed as WordScoreView, so TextView methods are available only
   * if WordScoreView inherits them.
   */
  @NonNull
  public WordScoreView tvWordScore;

  /**
   * This constructor is private; bind is the only caller, and it calls it only after all eleven
   * lookups have returned non-null views.
   */
  private PdpItemFollowEvaluationSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupScore, @NonNull AppCompatImageView imgRecord,
      @NonNull TextView tvAccuracy, @NonNull TextView tvAccuracyText, @NonNull TextView tvFluency,
      @NonNull TextView tvFluencyText, @NonNull TextView tvIntegrity,
      @NonNull TextView tvIntegrityText, @NonNull AppCompatTextView tvScore,
      @NonNull AppCompatTextView tvTitle, @NonNull WordScoreView tvWordScore) {
    this.rootView = rootView;
    this.groupScore = groupScore;
    this.imgRecord = imgRecord;
    this.tvAccuracy = tvAccuracy;
    this.tvAccuracyText = tvAccuracyText;
    this.tvFluency = tvFluency;
    this.tvFluencyText = tvFluencyText;
    this.tvIntegrity = tvIntegrity;
    this.tvIntegrityText = tvIntegrityText;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvWordScore = tvWordScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved; the caller supplies
    // params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false. attachToParent is honoured through addView
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.pdp_item_follow_evaluation_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding bind(@NonNull View rootView) {
    // The label and id work together: each lookup writes id before searching, so a break reports
    // the exact id that was absent.
    int id;
    missingId: {
      id = R.id.group_score;
      // A Group found under group_score but of another class throws ClassCastException rather than
      // taking the missing-id path.
      Group groupScore = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupScore == null) {
        break missingId;
      }

      id = R.id.img_record;
      AppCompatImageView imgRecord = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRecord == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      // This lookup and the five after it are plain TextView casts, so any TextView subclass under
      // these ids is accepted.
      TextView tvAccuracy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_text;
      TextView tvAccuracyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyText == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_fluency_text;
      TextView tvFluencyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFluencyText == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_integrity_text;
      TextView tvIntegrityText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrityText == null) {
        break missingId;
      }

      id = R.id.tv_score;
      // tvScore and tvTitle are cast to AppCompatTextView; a plain TextView under tv_score or
      // tv_title would throw ClassCastException here.
      AppCompatTextView tvScore = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_word_score;
      // This lookup is the last one checked, so a layout missing several ids reports an earlier
      // one before this.
      WordScoreView tvWordScore = (WordScoreView) ViewBindings.findChildViewById(rootView, id);
      if (tvWordScore == null) {
        break missingId;
      }

      // The root is cast only here, after all children have been found. A root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new PdpItemFollowEvaluationSentenceBinding((ConstraintLayout) rootView, groupScore,
          imgRecord, tvAccuracy, tvAccuracyText, tvFluency, tvFluencyText, tvIntegrity,
          tvIntegrityText, tvScore, tvTitle, tvWordScore);
    }
    // If tv_word_score were absent, the thrown message would end in :id/tv_word_score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
