/*
 * Inflates the pdp_track_view layout and looks up its child views by ID, keeping them in public
 * fields so callers can reach them without repeated lookups. Both inflate overloads end in bind,
 * which does the lookups and builds the instance through the private constructor. bind can also be
 * called directly on a view inflated elsewhere. Every child except trackClickView must be present,
 * or bind throws.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.reader.translation.TranslationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView;
import com.renvatec.sdk.widgets.shapeofview.shapes.RoundRectView;

/**
 * 视图绑定工具类
 */
public final class PdpTrackViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivTrack;

  @NonNull
  public ImageView ivTrackPlayAnim;

  @NonNull
  public TranslationView translationView;

  @NonNull
  public RoundRectView viewTrack;

  @NonNull
  public ImageView rivTrackBg;

  @NonNull
  public FrameLayout trackClickLayout;

  @Nullable
  public TrackElementView trackClickView;

  @NonNull
  public ImageView trackPlay;

  private PdpTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrack,
      @NonNull ImageView ivTrackPlayAnim, @NonNull TranslationView translationView,
      @NonNull RoundRectView viewTrack, @NonNull ImageView rivTrackBg, @NonNull FrameLayout trackClickLayout, @Nullable TrackElementView trackClickView, @NonNull ImageView trackPlay) {
    this.rootView = rootView;
    this.ivTrack = ivTrack;
    this.ivTrackPlayAnim = ivTrackPlayAnim;
    this.translationView = translationView;
    this.viewTrack = viewTrack;
    this.rivTrackBg = rivTrackBg;
    this.trackClickLayout = trackClickLayout;
    this.trackClickView = trackClickView;
    this.trackPlay = trackPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no container to resolve the root's layout parameters
   * against.
   */
  @NonNull
  public static PdpTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching the view; root is
    // added by hand below only when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpTrackViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break out of the labeled block it still
    // names the one that was not found.
    int id;
    missingId: {
      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.iv_track_play_anim;
      ImageView ivTrackPlayAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPlayAnim == null) {
        break missingId;
      }

      id = R.id.translation_view;
      TranslationView translationView = ViewBindings.findChildViewById(rootView, id);
      if (translationView == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      id = R.id.riv_track_bg;
      ImageView rivTrackBg = ViewBindings.findChildViewById(rootView, id);
      if (rivTrackBg == null) {
        break missingId;
      }

      id = R.id.track_click_layout;
      FrameLayout trackClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackClickLayout == null) {
        break missingId;
      }

      id = R.id.track_click_view;
      // This is the only lookup without a null check, so a missing view leaves trackClickView null
      // instead of failing the bind.
      TrackElementView trackClickView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.track_play;
      ImageView trackPlay = ViewBindings.findChildViewById(rootView, id);
      if (trackPlay == null) {
        break missingId;
      }

      // The cast means a root of any type other than ConstraintLayout throws ClassCastException,
      // even when every child is found.
      return new PdpTrackViewBinding((ConstraintLayout) rootView, ivTrack, ivTrackPlayAnim,
          translationView, viewTrack, rivTrackBg, trackClickLayout, trackClickView, trackPlay);
    }
    // This is reached only through break missingId. For example, a layout lacking track_play puts
    // that ID's full resource name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
