/*
 * Binds the single-evaluation layout, whose root view is itself one of the exposed fields. bind
 * takes the root directly as clSingleEvaluationContainer. It then looks up six children by id in
 * order and throws a NullPointerException naming the first one missing. Two children use this
 * package's own widget classes, so the layout must declare those types for the typed assignments
 * in bind to succeed.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.MaxWidthPercentTextView;
import com.renvatec.sdk.widgets.shapeofview.shapes.BubbleView;

public final class PdpLayoutSingleEvaluationComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so this field and getRoot return one instance.
   */
  @NonNull
  public ConstraintLayout clSingleEvaluationContainer;

  /**
   * The layout must declare this id as a BubbleView or a subclass of it; otherwise the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public BubbleView contentContainer;

  /**
   * A Space draws nothing and only reserves room in the layout.
   */
  @NonNull
  public Space paddingAnchor;

  @NonNull
  public TextView tvEvaluationListTips;

  @NonNull
  public MaxWidthPercentTextView tvSingleEvaluationContent;

  @NonNull
  public TextView tvTips;

  @NonNull
  public View viewContentShadow;

  private PdpLayoutSingleEvaluationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSingleEvaluationContainer,
      @NonNull BubbleView contentContainer, @NonNull Space paddingAnchor,
      @NonNull TextView tvEvaluationListTips,
      @NonNull MaxWidthPercentTextView tvSingleEvaluationContent, @NonNull TextView tvTips,
      @NonNull View viewContentShadow) {
    this.rootView = rootView;
    this.clSingleEvaluationContainer = clSingleEvaluationContainer;
    this.contentContainer = contentContainer;
    this.paddingAnchor = paddingAnchor;
    this.tvEvaluationListTips = tvEvaluationListTips;
    this.tvSingleEvaluationContent = tvSingleEvaluationContent;
    this.tvTips = tvTips;
    this.viewContentShadow = viewContentShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutSingleEvaluationComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams of the parent's type;
    // addView then runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_layout_single_evaluation_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationComponentBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      // The container is the root itself, so it is cast rather than searched, since
      // findChildViewById looks only below rootView and would never return it. A root that is not
      // a ConstraintLayout throws ClassCastException here, before any child lookup.
      final ConstraintLayout clSingleEvaluationContainer = (ConstraintLayout) rootView;

      // From here on each step sets id first, so on a break id names that child; with both
      // padding_anchor and tv_tips absent, only padding_anchor is reported.
      id = R.id.content_container;
      BubbleView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.padding_anchor;
      Space paddingAnchor = ViewBindings.findChildViewById(rootView, id);
      if (paddingAnchor == null) {
        break missingId;
      }

      id = R.id.tv_evaluation_list_tips;
      TextView tvEvaluationListTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluationListTips == null) {
        break missingId;
      }

      id = R.id.tv_single_evaluation_content;
      // The generic result is cast to MaxWidthPercentTextView on assignment, failing with
      // ClassCastException if the layout declares a different class under this id.
      MaxWidthPercentTextView tvSingleEvaluationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleEvaluationContent == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_content_shadow;
      View viewContentShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewContentShadow == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as the container field, so both refer
      // to the same view.
      return new PdpLayoutSingleEvaluationComponentBinding((ConstraintLayout) rootView,
          clSingleEvaluationContainer, contentContainer, paddingAnchor, tvEvaluationListTips,
          tvSingleEvaluationContent, tvTips, viewContentShadow);
    }
    // Builds the message from the resource name, so a missing view_content_shadow yields a name
    // ending in id/view_content_shadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
