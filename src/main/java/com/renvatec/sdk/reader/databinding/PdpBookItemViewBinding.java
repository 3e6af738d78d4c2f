/*
 * Binds one book page item layout to typed fields for its page content and status views. These are
 * a photo view, ripple view, click-dispatch container, track and video info containers, an
 * empty-page layout, error and progress rows, and a retry button. Both inflate overloads end in
 * bind. bind looks up nine child IDs in a fixed order and only builds the binding once every one
 * resolves. A missing ID throws a NullPointerException naming it. A root that is not a
 * ConstraintLayout fails with ClassCastException at construction.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.BookEmptyPageLayout;
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView;
import com.renvatec.sdk.bookreader.widget.RippleView;
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer;
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer;
import com.renvatec.sdk.bookreader.widget.reader.VideoInfoContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpBookItemViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public Button btRetry;

  @NonNull
  public BookEmptyPageLayout emptyPageLayout;

  @NonNull
  public BookClickDispatchContainer flPaster;

  @NonNull
  public LinearLayout llError;

  @NonNull
  public LinearLayout llProgress;

  @NonNull
  public ClickReadPhotoView photoView;

  @NonNull
  public RippleView rippleView;

  @NonNull
  public TrackInfoContainer trackInfoContainer;

  @NonNull
  public VideoInfoContainer videoInfoContainer;

  @SuppressWarnings("all")
  private PdpBookItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRetry,
      @NonNull BookEmptyPageLayout emptyPageLayout, @NonNull BookClickDispatchContainer flPaster,
      @NonNull LinearLayout llError, @NonNull LinearLayout llProgress,
      @NonNull ClickReadPhotoView photoView, @NonNull RippleView rippleView,
      @NonNull TrackInfoContainer trackInfoContainer, @NonNull VideoInfoContainer videoInfoContainer) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.emptyPageLayout = emptyPageLayout;
    this.flPaster = flPaster;
    this.llError = llError;
    this.llProgress = llProgress;
    this.photoView = photoView;
    this.rippleView = rippleView;
    this.trackInfoContainer = trackInfoContainer;
    this.videoInfoContainer = videoInfoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpBookItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item whose root has no layout params from a parent, for callers that add
    // it to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater create matching
    // layout params for the root, and attaching is left to the explicit addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pdp_book_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpBookItemViewBinding bind(@NonNull View rootView) {
    int id;
    // All nine lookups share this labeled block. Any null breaks out with id still set to that ID,
    // so only the first missing view is reported, even if several are absent.
    missingId: {
      // Lookup order matches the field order, which decides which ID is named when more than one
      // is missing.
      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.emptyPageLayout;
      BookEmptyPageLayout emptyPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPageLayout == null) {
        break missingId;
      }

      id = R.id.fl_paster;
      BookClickDispatchContainer flPaster = ViewBindings.findChildViewById(rootView, id);
      if (flPaster == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      // ll_progress is looked up only within this layout's root, so the same ID name used in
      // another layout does not clash here.
      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.photo_view;
      ClickReadPhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.trackInfoContainer;
      TrackInfoContainer trackInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoContainer == null) {
        break missingId;
      }

      id = R.id.videoInfoContainer;
      VideoInfoContainer videoInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoContainer == null) {
        break missingId;
      }

      // Reaching this point means all nine views were found. The only remaining failure is the
      // ConstraintLayout cast on the root.
      return new PdpBookItemViewBinding((ConstraintLayout) rootView, btRetry, emptyPageLayout,
          flPaster, llError, llProgress, photoView, rippleView, trackInfoContainer,
          videoInfoContainer);
    }
    // For example, if only photo_view is missing, the first five lookups succeed, id is
    // R.id.photo_view, and the exception message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
