/*
 * Wraps a layout holding a mic image inside a circle view, a countdown ring with a countdown text,
 * two Lottie animation views, an exit button and a tips text. inflate builds the tree and always
 * delegates to bind, which looks up each child by ID in a fixed order and fails with the first
 * missing ID. The root itself doubles as clEvaluationContainer, so getRoot and that field return
 * the same ConstraintLayout.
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

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.RingCountdownView;
import com.renvatec.sdk.widgets.TextImageButton;
import com.renvatec.sdk.widgets.shapeofview.shapes.CircleView;

public final class PdpLayoutEvaluationComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public CircleView circleMic;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by searching for a
   * child.
   */
  @NonNull
  public ConstraintLayout clEvaluationContainer;

  @NonNull
  public RingCountdownView evaluationCountdownRing;

  @NonNull
  public ImageView ivMic;

  @NonNull
  public LottieAnimationView lottieLeft;

  @NonNull
  public LottieAnimationView lottieRight;

  @NonNull
  public TextView tvCountdown;

  @NonNull
  public TextImageButton tvExit;

  @NonNull
  public TextView tvTips;

  private PdpLayoutEvaluationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleView circleMic, @NonNull ConstraintLayout clEvaluationContainer,
      @NonNull RingCountdownView evaluationCountdownRing, @NonNull ImageView ivMic,
      @NonNull LottieAnimationView lottieLeft, @NonNull LottieAnimationView lottieRight,
      @NonNull TextView tvCountdown, @NonNull TextImageButton tvExit, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.circleMic = circleMic;
    this.clEvaluationContainer = clEvaluationContainer;
    this.evaluationCountdownRing = evaluationCountdownRing;
    this.ivMic = ivMic;
    this.lottieLeft = lottieLeft;
    this.lottieRight = lottieRight;
    this.tvCountdown = tvCountdown;
    this.tvExit = tvExit;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root for bind. When attachToParent
    // is set, the view is added to parent in the next step, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_layout_evaluation_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    // Each failed lookup breaks out with id still set to the ID that failed, and any views already
    // found are discarded.
    missingId: {
      id = R.id.circle_mic;
      CircleView circleMic = ViewBindings.findChildViewById(rootView, id);
      if (circleMic == null) {
        break missingId;
      }

      // Taken from the root with a cast, not a lookup, so it never triggers the missing-ID path. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout clEvaluationContainer = (ConstraintLayout) rootView;

      // Example: if circle_mic is found but the ring is not, id is R.id.evaluation_countdown_ring
      // at the break, and the exception message carries that resource's full name.
      id = R.id.evaluation_countdown_ring;
      RingCountdownView evaluationCountdownRing = ViewBindings.findChildViewById(rootView, id);
      if (evaluationCountdownRing == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.lottie_left;
      LottieAnimationView lottieLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieLeft == null) {
        break missingId;
      }

      id = R.id.lottie_right;
      LottieAnimationView lottieRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieRight == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextImageButton tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new PdpLayoutEvaluationComponentBinding((ConstraintLayout) rootView, circleMic,
          clEvaluationContainer, evaluationCountdownRing, ivMic, lottieLeft, lottieRight,
          tvCountdown, tvExit, tvTips);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
