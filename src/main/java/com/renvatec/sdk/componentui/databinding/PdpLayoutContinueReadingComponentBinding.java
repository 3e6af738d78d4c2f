/*
 * Wraps the continue-reading layout. inflate builds the view tree and bind looks up each required
 * child by ID, storing typed references, while getRoot hands back the top ConstraintLayout. Both
 * inflate overloads end in bind, so every returned instance has all five child fields filled. A
 * missing child makes bind throw NullPointerException, and a root that is not a ConstraintLayout
 * makes it throw ClassCastException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutContinueReadingComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout clBottom;

  @NonNull
  public ImageView ivPlayState;

  /**
   * Held as a TextView; bind fetches R.id.iv_quit with that type, so the layout must put a
   * TextView under that ID.
   */
  @NonNull
  public TextView ivQuit;

  @NonNull
  public ImageView ivTopTag;

  @NonNull
  public Space topSpace;

  private PdpLayoutContinueReadingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ImageView ivPlayState,
      @NonNull TextView ivQuit, @NonNull ImageView ivTopTag, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivPlayState = ivPlayState;
    this.ivQuit = ivQuit;
    this.ivTopTag = ivTopTag;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attach stays false because
    // inflating with attach true would return the parent instead of the layout's own root, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.pdp_layout_continue_reading_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    // Lookups run in field order and id always holds the ID last tried, so a break leaves the
    // failing ID behind. For example, if cl_bottom and iv_play_state are found but iv_quit is not,
    // id equals R.id.iv_quit when control reaches the throw.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_play_state;
      ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayState == null) {
        break missingId;
      }

      id = R.id.iv_quit;
      TextView ivQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new PdpLayoutContinueReadingComponentBinding((ConstraintLayout) rootView, clBottom,
          ivPlayState, ivQuit, ivTopTag, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
