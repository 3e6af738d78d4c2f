/*
 * Binds a merge-rooted translation control layout to typed fields: its operator panel, a gradient
 * text view, and three icon-and-label pairs for play state, quite and show. A merge layout has no
 * root element of its own. So inflate always adds the views straight into the caller's ViewGroup
 * and then binds against that parent, and getRoot returns the caller's container. bind checks
 * eight IDs in a fixed order and throws on the first one that is missing.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.GradientTextView;

public final class MergeTranslationViewBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind, which for inflate is the caller's parent. It is typed
   * as plain View because a merge layout has no root of a fixed class.
   */
  @NonNull
  private View rootView;

  @NonNull
  public ConstraintLayout clOperator;

  @NonNull
  public GradientTextView gradientTextView;

  @NonNull
  public ImageView imgPlayState;

  @NonNull
  public ImageView imgQuite;

  @NonNull
  public ImageView imgShow;

  @NonNull
  public TextView tvPlayState;

  @NonNull
  public TextView tvQuite;

  @NonNull
  public TextView tvShow;

  @SuppressWarnings("all")
  private MergeTranslationViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clOperator, @NonNull GradientTextView gradientTextView,
      @NonNull ImageView imgPlayState, @NonNull ImageView imgQuite, @NonNull ImageView imgShow,
      @NonNull TextView tvPlayState, @NonNull TextView tvQuite, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.clOperator = clOperator;
    this.gradientTextView = gradientTextView;
    this.imgPlayState = imgPlayState;
    this.imgQuite = imgQuite;
    this.imgShow = imgShow;
    this.tvPlayState = tvPlayState;
    this.tvQuite = tvQuite;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into an existing parent, so a null parent is rejected
    // before inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent, so they are already in its
    // hierarchy when bind searches it.
    inflater.inflate(R.layout.merge_translation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeTranslationViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the error path reports the one that failed. For example, if
    // img_quite is absent, the first three lookups succeed, id stays R.id.img_quite, and no later
    // ID is checked.
    missingId: {
      id = R.id.cl_operator;
      ConstraintLayout clOperator = ViewBindings.findChildViewById(rootView, id);
      if (clOperator == null) {
        break missingId;
      }

      id = R.id.gradient_text_view;
      GradientTextView gradientTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradientTextView == null) {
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

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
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

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // rootView is stored without a cast, so bind accepts any View that contains these eight
      // children, not just one type of container.
      return new MergeTranslationViewBinding(rootView, clOperator, gradientTextView, imgPlayState,
          imgQuite, imgShow, tvPlayState, tvQuite, tvShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
