/*
 * Binds the title bar layout, R.layout.pdp_layout_title_component, to typed fields for a back
 * image, two TextImageButton views and two book name texts. Both inflate overloads pass the root
 * to bind, which resolves each child by id and throws at the first missing one. Only if all are
 * found does bind call the private constructor to store them.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpLayoutTitleComponentBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public ConstraintLayout clPortrait;

  /**
   * This refers to the same object as rootView, because bind fills it from the root itself rather
   * than from a child lookup.
   */
  @NonNull
  public FrameLayout flTitleComponentRoot;

  @NonNull
  public ImageView ivBack;

  @NonNull
  public TextImageButton ivCatalog;

  @NonNull
  public TextImageButton ivSetting;

  @NonNull
  public TextView tvBookName;

  @NonNull
  public TextView tvLandscapeBookName;

  private PdpLayoutTitleComponentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clPortrait, @NonNull FrameLayout flTitleComponentRoot,
      @NonNull ImageView ivBack, @NonNull TextImageButton ivCatalog,
      @NonNull TextImageButton ivSetting, @NonNull TextView tvBookName,
      @NonNull TextView tvLandscapeBookName) {
    this.rootView = rootView;
    this.clPortrait = clPortrait;
    this.flTitleComponentRoot = flTitleComponentRoot;
    this.ivBack = ivBack;
    this.ivCatalog = ivCatalog;
    this.ivSetting = ivSetting;
    this.tvBookName = tvBookName;
    this.tvLandscapeBookName = tvLandscapeBookName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only supplies layout params here, and with attachToParent
    // true it must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pdp_layout_title_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    missingId: {
      id = R.id.cl_portrait;
      ConstraintLayout clPortrait = ViewBindings.findChildViewById(rootView, id);
      if (clPortrait == null) {
        break missingId;
      }

      // The root is used directly because the id lookups search under rootView. The cast therefore
      // needs a FrameLayout root and fails here, before iv_back or any later view is checked.
      FrameLayout flTitleComponentRoot = (FrameLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_catalog;
      TextImageButton ivCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivCatalog == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextImageButton ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_landscape_book_name;
      TextView tvLandscapeBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvLandscapeBookName == null) {
        break missingId;
      }

      // This cast repeats the earlier one, so rootView and flTitleComponentRoot end up as the same
      // FrameLayout.
      return new PdpLayoutTitleComponentBinding((FrameLayout) rootView, clPortrait,
          flTitleComponentRoot, ivBack, ivCatalog, ivSetting, tvBookName, tvLandscapeBookName);
    }
    // For example, if tv_book_name is absent, id was set to R.id.tv_book_name just before the
    // break, so the exception names that view and tv_landscape_book_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
