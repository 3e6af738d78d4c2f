/*
 * Wraps a menu layout on a ConstraintLayout root with a back image, a LinearLayout, a Space and
 * two TextImageButton entries. Both inflate overloads feed bind, which fetches the five children
 * in a fixed order and throws NullPointerException naming the first missing ID. A returned binding
 * therefore has no null fields.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpLayoutLeftMenuComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivBack;

  @NonNull
  public LinearLayout llMore;

  @NonNull
  public Space topSpace;

  @NonNull
  public TextImageButton tvCatalog;

  @NonNull
  public TextImageButton tvSetting;

  private PdpLayoutLeftMenuComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llMore, @NonNull Space topSpace,
      @NonNull TextImageButton tvCatalog, @NonNull TextImageButton tvSetting) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llMore = llMore;
    this.topSpace = topSpace;
    this.tvCatalog = tvCatalog;
    this.tvSetting = tvSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout params for the root, so the view comes
    // back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_layout_left_menu_component, parent, false);
    // Needs a non-null parent when attachToParent is true, since the view is added here rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutLeftMenuComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    // Example: if ll_more is missing, the lookup passes iv_back, breaks at the second lookup, and
    // the thrown message ends with the resource name for ll_more. tv_catalog and tv_setting are
    // never looked up.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_catalog;
      TextImageButton tvCatalog = ViewBindings.findChildViewById(rootView, id);
      if (tvCatalog == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextImageButton tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws ClassCastException after
      // all five lookups succeed.
      return new PdpLayoutLeftMenuComponentBinding((ConstraintLayout) rootView, ivBack, llMore,
          topSpace, tvCatalog, tvSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
