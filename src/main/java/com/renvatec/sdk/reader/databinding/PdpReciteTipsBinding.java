/*
 * Binds the pdp_recite_tips layout: a ConstraintLayout root holding a Lottie animation view, a
 * BubbleView container and a content text. The inflate overloads create the view tree and hand it
 * to bind. bind resolves the three children in a fixed order and constructs the binding only when
 * all three are present.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.shapeofview.shapes.BubbleView;

public final class PdpReciteTipsBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public LottieAnimationView lottieResult;

  @NonNull
  public BubbleView tipContainer;

  @NonNull
  public TextView tvContent;

  /**
   * The constructor is private, so instances come only from bind, after every child has been
   * checked to be non-null.
   */
  private PdpReciteTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieResult, @NonNull BubbleView tipContainer,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.lottieResult = lottieResult;
    this.tipContainer = tipContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpReciteTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without layout params from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpReciteTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached whatever attachToParent says; the add happens separately below, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_recite_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpReciteTipsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.lottie_result;
      LottieAnimationView lottieResult = ViewBindings.findChildViewById(rootView, id);
      if (lottieResult == null) {
        break missingId;
      }

      id = R.id.tip_container;
      BubbleView tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException at this cast.
      return new PdpReciteTipsBinding((ConstraintLayout) rootView, lottieResult, tipContainer,
          tvContent);
    }
    // For example, with lottie_result present and tip_container absent, id is R.id.tip_container
    // here, and tv_content is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
