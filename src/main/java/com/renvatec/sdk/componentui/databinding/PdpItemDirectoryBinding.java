/*
 * Binds the views of the pdp_item_directory layout, whose ConstraintLayout root is also exposed as
 * clItem. bind casts the root first and then requires ivLock, ivUnitIcon, tvPage, tvUnit and
 * viewBg in that order. The first absent id throws a NullPointerException with its resource name.
 * Both inflate overloads reach bind after the optional attach to a parent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemDirectoryBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * This is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public ConstraintLayout clItem;

  @NonNull
  public ImageView ivLock;

  @NonNull
  public ImageView ivUnitIcon;

  @NonNull
  public TextView tvPage;

  @NonNull
  public TextView tvUnit;

  /**
   * This is typed only as View, so bind performs no cast for it and any view class under view_bg
   * is accepted.
   */
  @NonNull
  public View viewBg;

  private PdpItemDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivLock, @NonNull ImageView ivUnitIcon,
      @NonNull TextView tvPage, @NonNull TextView tvUnit, @NonNull View viewBg) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivLock = ivLock;
    this.ivUnitIcon = ivUnitIcon;
    this.tvPage = tvPage;
    this.tvUnit = tvUnit;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the root's layout_ attributes, so the caller must provide
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; when attachToParent is true, addView attaches it,
    // and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.pdp_item_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemDirectoryBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a wrong root type fails with ClassCastException
    // before missing children are reported.
    ConstraintLayout clItem = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.iv_lock;
      // The search skips the root itself, so only descendants with iv_lock are found.
      ImageView ivLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_unit_icon;
      ImageView ivUnitIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUnitIcon == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // clItem is passed twice, as the root and as the clItem field, so both refer to one view.
      return new PdpItemDirectoryBinding(clItem, clItem, ivLock, ivUnitIcon, tvPage, tvUnit,
          viewBg);
    }
    // If view_bg were absent, the message would end in :id/view_bg after the package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
