/*
 * Wraps a layout whose root is a BubbleView holding a shadow view, a Lottie result animation, a
 * RecyclerView and a total-tips text. bind checks the four children in order and reports the first
 * missing ID. contentContainer is not looked up but set to the root, so it and getRoot return the
 * same BubbleView.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.shapeofview.shapes.BubbleView;

public final class PdpLayoutLongSentenceBinding implements ViewBinding {
  @NonNull
  private BubbleView rootView;

  /**
   * Held as a plain View, so any view type with the bottom_shadow ID satisfies bind.
   */
  @NonNull
  public View bottomShadow;

  @NonNull
  public BubbleView contentContainer;

  @NonNull
  public LottieAnimationView lottieResult;

  @NonNull
  public RecyclerView recyclerView;

  @NonNull
  public TextView tvTotalTips;

  private PdpLayoutLongSentenceBinding(@NonNull BubbleView rootView, @NonNull View bottomShadow,
      @NonNull BubbleView contentContainer, @NonNull LottieAnimationView lottieResult,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTotalTips) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.contentContainer = contentContainer;
    this.lottieResult = lottieResult;
    this.recyclerView = recyclerView;
    this.tvTotalTips = tvTotalTips;
  }

  @Override
  @NonNull
  public BubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutLongSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutLongSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the BubbleView root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.pdp_layout_long_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutLongSentenceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it cannot break to the missing-ID path. A root that is not
      // a BubbleView throws ClassCastException before lottie_result is checked.
      BubbleView contentContainer = (BubbleView) rootView;

      id = R.id.lottie_result;
      LottieAnimationView lottieResult = ViewBindings.findChildViewById(rootView, id);
      if (lottieResult == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_total_tips;
      TextView tvTotalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTips == null) {
        break missingId;
      }

      return new PdpLayoutLongSentenceBinding((BubbleView) rootView, bottomShadow, contentContainer,
          lottieResult, recyclerView, tvTotalTips);
    }
    // Reached only through a break, with id holding the failed lookup. For example, a missing
    // recycler_view yields a message naming recycler_view after bottom_shadow and lottie_result
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
