/*
 * Binds the follow-track item layout to typed fields: a track image, a shadow view, a rounded-rect
 * container, a selection view and a star image, all under a ConstraintLayout root. The inflate
 * overloads build the layout and pass its root to bind. bind resolves the five children by ID in
 * order and throws, naming the ID, at the first one it cannot find.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.shapeofview.shapes.RoundRectView;

public final class PdpFollowTrackViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivTrack;

  /**
   * Typed as plain View because bind only needs to find a view with this ID, whatever its class.
   */
  @NonNull
  public View trackShadow;

  @NonNull
  public RoundRectView viewTrack;

  @NonNull
  public View vSelect;

  @NonNull
  public ImageView ivStar;

  @SuppressWarnings("all")
  private PdpFollowTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrack,
      @NonNull View trackShadow, @NonNull RoundRectView viewTrack, @NonNull View vSelect, @NonNull ImageView ivStar) {
    this.rootView = rootView;
    this.ivTrack = ivTrack;
    this.trackShadow = trackShadow;
    this.viewTrack = viewTrack;
    this.vSelect = vSelect;
    this.ivStar = ivStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpFollowTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached item with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpFollowTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView below, so
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.pdp_follow_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpFollowTrackViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, after a break, the error path knows exactly which
    // ID returned null.
    missingId: {
      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.track_shadow;
      View trackShadow = ViewBindings.findChildViewById(rootView, id);
      if (trackShadow == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      id = R.id.v_select;
      View vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other type throws ClassCastException here even
      // when all five children exist.
      return new PdpFollowTrackViewBinding((ConstraintLayout) rootView, ivTrack, trackShadow,
          viewTrack, vSelect, ivStar);
    }
    // For example, if v_select is absent, iv_track, track_shadow and view_track were found first,
    // id is R.id.v_select, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
