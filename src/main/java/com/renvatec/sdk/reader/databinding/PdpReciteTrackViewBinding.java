/*
 * Binds the pdp_recite_track_view layout, a ConstraintLayout root with ten required children.
 * These are a CheckBox, a nested hint ConstraintLayout, a ConstraintLayout Group, a track image
 * and shadow view, four ExcludeFontPaddingTextView texts and a RoundRectView. inflate only
 * produces the view tree and defers to bind. bind checks each child in a fixed order, reports the
 * first missing ID, and otherwise builds an instance whose fields are all non-null. IDs such as
 * checkbox, cl_recite_hint, hint_group and tv_hint are the same R.id constants the stub recite
 * element binding looks up.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.ExcludeFontPaddingTextView;
import com.renvatec.sdk.widgets.shapeofview.shapes.RoundRectView;

public final class PdpReciteTrackViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public CheckBox checkbox;

  @NonNull
  public ConstraintLayout clReciteHint;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
   * one changes every member at once.
   */
  @NonNull
  public Group hintGroup;

  @NonNull
  public ImageView ivTrack;

  @NonNull
  public View trackShadow;

  @NonNull
  public ExcludeFontPaddingTextView tvEnd;

  @NonNull
  public ExcludeFontPaddingTextView tvHint;

  @NonNull
  public ExcludeFontPaddingTextView tvReciteIndex;

  @NonNull
  public ExcludeFontPaddingTextView tvStart;

  @NonNull
  public RoundRectView viewTrack;

  /**
   * The constructor is private so that bind, which has already checked every child, is the only
   * way to get an instance.
   */
  private PdpReciteTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout clReciteHint, @NonNull Group hintGroup, @NonNull ImageView ivTrack,
      @NonNull View trackShadow, @NonNull ExcludeFontPaddingTextView tvEnd,
      @NonNull ExcludeFontPaddingTextView tvHint, @NonNull ExcludeFontPaddingTextView tvReciteIndex,
      @NonNull ExcludeFontPaddingTextView tvStart, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.clReciteHint = clReciteHint;
    this.hintGroup = hintGroup;
    this.ivTrack = ivTrack;
    this.trackShadow = trackShadow;
    this.tvEnd = tvEnd;
    this.tvHint = tvHint;
    this.tvReciteIndex = tvReciteIndex;
    this.tvStart = tvStart;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpReciteTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to produce layout params,
    // so they are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpReciteTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.pdp_recite_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpReciteTrackViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cl_recite_hint;
      ConstraintLayout clReciteHint = ViewBindings.findChildViewById(rootView, id);
      if (clReciteHint == null) {
        break missingId;
      }

      // The Group is looked up by ID like any other child, so a layout without hint_group fails
      // here even though a Group draws nothing itself.
      id = R.id.hint_group;
      Group hintGroup = ViewBindings.findChildViewById(rootView, id);
      if (hintGroup == null) {
        break missingId;
      }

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

      id = R.id.tv_end;
      ExcludeFontPaddingTextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      ExcludeFontPaddingTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_recite_index;
      ExcludeFontPaddingTextView tvReciteIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvReciteIndex == null) {
        break missingId;
      }

      id = R.id.tv_start;
      ExcludeFontPaddingTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even after all
      // ten children were found.
      return new PdpReciteTrackViewBinding((ConstraintLayout) rootView, checkbox, clReciteHint,
          hintGroup, ivTrack, trackShadow, tvEnd, tvHint, tvReciteIndex, tvStart, viewTrack);
    }
    // For example, if every lookup up to tv_hint succeeds but tv_recite_index is missing, id
    // equals R.id.tv_recite_index here, and tv_start and view_track are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
