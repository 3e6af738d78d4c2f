/*
 * Binds the scores panel layout, R.layout.pdp_scores_component, exposing a RecyclerView, two
 * images and two texts as fields. bind resolves each child by id and throws at the first required
 * one that is missing. roundContainer and topBg are optional and may stay null. Both inflate
 * overloads end in bind, and only bind calls the private constructor.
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
import com.renvatec.sdk.widgets.shapeofview.shapes.RoundRectView;

public final class PdpScoresComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView icClose;

  @NonNull
  public ImageView imgQuestion;

  @NonNull
  public RecyclerView recyclerView;

  /**
   * This may be null, because bind does not require round_container, so check it before use.
   */
  @Nullable
  public RoundRectView roundContainer;

  /**
   * This may also be null, and since it is typed as a plain View, only View methods are available
   * without a cast.
   */
  @Nullable
  public View topBg;

  @NonNull
  public TextView tvScore;

  @NonNull
  public TextView tvTitle;

  private PdpScoresComponentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icClose,
      @NonNull ImageView imgQuestion, @NonNull RecyclerView recyclerView,
      @Nullable RoundRectView roundContainer, @Nullable View topBg, @NonNull TextView tvScore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.imgQuestion = imgQuestion;
    this.recyclerView = recyclerView;
    this.roundContainer = roundContainer;
    this.topBg = topBg;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpScoresComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpScoresComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here, and when attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.pdp_scores_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpScoresComponentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    missingId: {
      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.img_question;
      ImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both optional lookups set id but never break, and tv_score resets id before its own check,
      // so an error always names a required view.
      id = R.id.round_container;
      RoundRectView roundContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new PdpScoresComponentBinding((ConstraintLayout) rootView, icClose, imgQuestion,
          recyclerView, roundContainer, topBg, tvScore, tvTitle);
    }
    // For example, a missing tv_title leaves id at R.id.tv_title, so the message ends with its
    // package:id/tv_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
