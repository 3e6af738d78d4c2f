/*
 * Finds the two required children of the player_view layout once and keeps typed references to
 * them. inflate inflates the layout and delegates to bind, which checks each ID in turn and casts
 * the root to FrameLayout.
 */
package com.renvatec.sdk.nb_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * View binding of player_view: the frame that holds the video surface and the loading view.
 */
public final class PlayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final AspectRatioFrameLayout tinyContentFrame;

  private PlayerViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingView,
      @NonNull AspectRatioFrameLayout tinyContentFrame) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.tinyContentFrame = tinyContentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from it while the add stays
    // explicit; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: the first missing view breaks out with id still holding its ID, so the error
    // names that exact view; reaching the return means both views were found.
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.tiny_content_frame;
      AspectRatioFrameLayout tinyContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (tinyContentFrame == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a FrameLayout.
      return new PlayerViewBinding((FrameLayout) rootView, loadingView, tinyContentFrame);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
