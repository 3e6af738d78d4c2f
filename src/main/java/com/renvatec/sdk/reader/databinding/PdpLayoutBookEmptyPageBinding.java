/*
 * Binds the pdp_layout_book_empty_page layout, a ConstraintLayout holding one image and one hint
 * text, to typed fields. Both inflate overloads lead into bind. bind finds the two children by ID,
 * fails on the first absent one, and builds the object only after both are found, so every field
 * is set once bind returns.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutBookEmptyPageBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivEmptyIcon;

  @NonNull
  public TextView tvEmptyHint;

  private PdpLayoutBookEmptyPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyIcon, @NonNull TextView tvEmptyHint) {
    this.rootView = rootView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.tvEmptyHint = tvEmptyHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutBookEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params come from no container, so its layout_
    // attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutBookEmptyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so parent only provides layout params. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_layout_book_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutBookEmptyPageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new PdpLayoutBookEmptyPageBinding((ConstraintLayout) rootView, ivEmptyIcon,
          tvEmptyHint);
    }
    // For example, if iv_empty_icon is found but tv_empty_hint is not, id still holds
    // R.id.tv_empty_hint when the break lands here, so that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
