/*
 * Binds the sentence-splitting layout's root to eleven children: four ImageViews, four TextViews,
 * a RecyclerView, a ConstraintLayout and a plain View. Both inflate paths end in bind, and callers
 * reach the views through the public fields or getRoot. bind either returns a complete binding or
 * throws a NullPointerException naming the first missing id. No partially filled binding is ever
 * returned.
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

/**
 * The fields are public and not final, so reassigning one changes only this reference, never the
 * view tree.
 */
public final class PdpLayoutSentenceSplittingComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public View bottomFunctionBg;

  @NonNull
  public ConstraintLayout clContent;

  @NonNull
  public ImageView imgClose;

  @NonNull
  public ImageView imgPlayMode;

  @NonNull
  public ImageView imgPlayState;

  @NonNull
  public ImageView imgQuite;

  /**
   * Nothing here sets an adapter or layout manager on it, and a RecyclerView lays out no items
   * until it has both.
   */
  @NonNull
  public RecyclerView recyclerView;

  @NonNull
  public TextView tvClose;

  @NonNull
  public TextView tvPlayMode;

  @NonNull
  public TextView tvPlayState;

  @NonNull
  public TextView tvQuite;

  private PdpLayoutSentenceSplittingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomFunctionBg, @NonNull ConstraintLayout clContent,
      @NonNull ImageView imgClose, @NonNull ImageView imgPlayMode, @NonNull ImageView imgPlayState,
      @NonNull ImageView imgQuite, @NonNull RecyclerView recyclerView, @NonNull TextView tvClose,
      @NonNull TextView tvPlayMode, @NonNull TextView tvPlayState, @NonNull TextView tvQuite) {
    this.rootView = rootView;
    this.bottomFunctionBg = bottomFunctionBg;
    this.clContent = clContent;
    this.imgClose = imgClose;
    this.imgPlayMode = imgPlayMode;
    this.imgPlayState = imgPlayState;
    this.imgQuite = imgQuite;
    this.recyclerView = recyclerView;
    this.tvClose = tvClose;
    this.tvPlayMode = tvPlayMode;
    this.tvPlayState = tvPlayState;
    this.tvQuite = tvQuite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutSentenceSplittingComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from the inflater, and the new view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutSentenceSplittingComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still sizes the root by the parent's LayoutParams
    // type; the explicit addView then runs only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.pdp_layout_sentence_splitting_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutSentenceSplittingComponentBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error message.
    int id;
    // The eleven lookups run in declaration order, and the first null breaks out with id still
    // naming that view. For example, if img_close and tv_quite are both missing, the error names
    // img_close and tv_quite is never searched.
    missingId: {
      id = R.id.bottom_function_bg;
      // The lookup covers only descendants of rootView; the root itself is never returned.
      View bottomFunctionBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomFunctionBg == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_play_mode;
      ImageView imgPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayMode == null) {
        break missingId;
      }

      id = R.id.img_play_state;
      ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayState == null) {
        break missingId;
      }

      id = R.id.img_quite;
      ImageView imgQuite = ViewBindings.findChildViewById(rootView, id);
      if (imgQuite == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_play_state;
      TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast then throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new PdpLayoutSentenceSplittingComponentBinding((ConstraintLayout) rootView,
          bottomFunctionBg, clContent, imgClose, imgPlayMode, imgPlayState, imgQuite, recyclerView,
          tvClose, tvPlayMode, tvPlayState, tvQuite);
    }
    // Converts the stored int into a readable resource name such as one ending in id/img_close, so
    // the exception identifies the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
