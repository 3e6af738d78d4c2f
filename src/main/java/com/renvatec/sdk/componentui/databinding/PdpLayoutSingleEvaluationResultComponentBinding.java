/*
 * Binds the views of the single evaluation result layout to typed public fields, so callers reach
 * each child without repeated lookups. Both inflate overloads inflate
 * R.layout.pdp_layout_single_evaluation_result_component and pass the root to bind. bind finds
 * each child by id and throws at the first required one that is missing, and only then calls the
 * private constructor. The instance holds nothing but these view references, fixed at bind time.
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

import com.renvatec.sdk.componentui.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.shapeofview.shapes.RoundRectView;

/**
 * Each public field holds the child found under the matching id, typed as the layout declares it,
 * and every field but roundBg was checked non-null in bind.
 */
public final class PdpLayoutSingleEvaluationResultComponentBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to ConstraintLayout; getRoot returns it so a caller can
   * place the whole layout in a container.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public Space bgAnchor;

  @NonNull
  public RoundRectView clContainer;

  @NonNull
  public ConstraintLayout clScore;

  @NonNull
  public Group groupBtn;

  @NonNull
  public Group groupScore;

  @NonNull
  public ImageView ivClose;

  @NonNull
  public ImageView ivNext;

  @NonNull
  public ImageView ivPlayRecord;

  @NonNull
  public ImageView ivPrevious;

  @NonNull
  public ImageView ivRetry;

  /**
   * This is the only field that may be null, because bind looks up round_bg but does not require
   * it, so callers must check it before use.
   */
  @Nullable
  public RoundRectView roundBg;

  @NonNull
  public Space space;

  @NonNull
  public TextView tvAccuracy;

  @NonNull
  public TextView tvAccuracyLabel;

  @NonNull
  public TextView tvErrorDesc;

  @NonNull
  public TextView tvFluency;

  @NonNull
  public TextView tvFluencyLabel;

  @NonNull
  public TextView tvIntegrity;

  @NonNull
  public TextView tvIntegrityLabel;

  @NonNull
  public WordScoreView tvResult;

  @NonNull
  public TextView tvScore;

  @NonNull
  public TextView tvScoreUnit;

  /**
   * The constructor is private, so bind is the only path to an instance, and it only stores the
   * arguments it is given.
   */
  private PdpLayoutSingleEvaluationResultComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bgAnchor, @NonNull RoundRectView clContainer, @NonNull ConstraintLayout clScore,
      @NonNull Group groupBtn, @NonNull Group groupScore, @NonNull ImageView ivClose,
      @NonNull ImageView ivNext, @NonNull ImageView ivPlayRecord, @NonNull ImageView ivPrevious,
      @NonNull ImageView ivRetry, @Nullable RoundRectView roundBg, @NonNull Space space,
      @NonNull TextView tvAccuracy, @NonNull TextView tvAccuracyLabel,
      @NonNull TextView tvErrorDesc, @NonNull TextView tvFluency, @NonNull TextView tvFluencyLabel,
      @NonNull TextView tvIntegrity, @NonNull TextView tvIntegrityLabel,
      @NonNull WordScoreView tvResult, @NonNull TextView tvScore, @NonNull TextView tvScoreUnit) {
    this.rootView = rootView;
    this.bgAnchor = bgAnchor;
    this.clContainer = clContainer;
    this.clScore = clScore;
    this.groupBtn = groupBtn;
    this.groupScore = groupScore;
    this.ivClose = ivClose;
    this.ivNext = ivNext;
    this.ivPlayRecord = ivPlayRecord;
    this.ivPrevious = ivPrevious;
    this.ivRetry = ivRetry;
    this.roundBg = roundBg;
    this.space = space;
    this.tvAccuracy = tvAccuracy;
    this.tvAccuracyLabel = tvAccuracyLabel;
    this.tvErrorDesc = tvErrorDesc;
    this.tvFluency = tvFluency;
    this.tvFluencyLabel = tvFluencyLabel;
    this.tvIntegrity = tvIntegrity;
    this.tvIntegrityLabel = tvIntegrityLabel;
    this.tvResult = tvResult;
    this.tvScore = tvScore;
    this.tvScoreUnit = tvScoreUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent and false, so the root takes no layout params from a
   * container and stays unattached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static PdpLayoutSingleEvaluationResultComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationResultComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the inflater can build the root's layout params, and the
    // addView below does the attaching; with attachToParent true, a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.pdp_layout_single_evaluation_result_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even though root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Looks up each child in field order and returns a binding only when every required view is
   * found.
   */
  @NonNull
  public static PdpLayoutSingleEvaluationResultComponentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    missingId: {
      id = R.id.bg_anchor;
      Space bgAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bgAnchor == null) {
        break missingId;
      }

      id = R.id.cl_container;
      RoundRectView clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_score;
      ConstraintLayout clScore = ViewBindings.findChildViewById(rootView, id);
      if (clScore == null) {
        break missingId;
      }

      id = R.id.group_btn;
      Group groupBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupBtn == null) {
        break missingId;
      }

      id = R.id.group_score;
      Group groupScore = ViewBindings.findChildViewById(rootView, id);
      if (groupScore == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play_record;
      ImageView ivPlayRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRecord == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.iv_retry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      // round_bg has no null check, so if it is absent binding goes on and the field stays null;
      // id is overwritten by the next lookup before any break.
      id = R.id.round_bg;
      RoundRectView roundBg = ViewBindings.findChildViewById(rootView, id);

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_label;
      TextView tvAccuracyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyLabel == null) {
        break missingId;
      }

      id = R.id.tv_error_desc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_fluency_label;
      TextView tvFluencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFluencyLabel == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_integrity_label;
      TextView tvIntegrityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrityLabel == null) {
        break missingId;
      }

      id = R.id.tv_result;
      WordScoreView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_score_unit;
      TextView tvScoreUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreUnit == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException here
      // even after every child was found.
      return new PdpLayoutSingleEvaluationResultComponentBinding((ConstraintLayout) rootView,
          bgAnchor, clContainer, clScore, groupBtn, groupScore, ivClose, ivNext, ivPlayRecord,
          ivPrevious, ivRetry, roundBg, space, tvAccuracy, tvAccuracyLabel, tvErrorDesc, tvFluency,
          tvFluencyLabel, tvIntegrity, tvIntegrityLabel, tvResult, tvScore, tvScoreUnit);
    }
    // For example, if iv_next is absent, id still holds R.id.iv_next at the break, so the message
    // ends with a resource name of the form package:id/iv_next, and only that first missing view
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
