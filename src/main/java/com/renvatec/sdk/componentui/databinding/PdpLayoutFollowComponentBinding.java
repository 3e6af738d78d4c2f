/*
 * Wraps a layout whose root is a ComponentContainer holding an included bottom interaction
 * section, a top tag image and two Space views. bind resolves the included section into its own
 * PdpIncludeInteractBottomBinding. Every child is required except spaceTopBgAnchor, which may be
 * absent and then stays null.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutFollowComponentBinding implements ViewBinding {
  @NonNull
  private ComponentContainer rootView;

  @NonNull
  public PdpIncludeInteractBottomBinding includeInteract;

  @NonNull
  public ImageView ivTopTag;

  /**
   * Nullable because bind stores the lookup result without a check; code using it must handle
   * null.
   */
  @Nullable
  public Space spaceTopBgAnchor;

  @NonNull
  public Space topSpace;

  private PdpLayoutFollowComponentBinding(@NonNull ComponentContainer rootView,
      @NonNull PdpIncludeInteractBottomBinding includeInteract, @NonNull ImageView ivTopTag,
      @Nullable Space spaceTopBgAnchor, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.includeInteract = includeInteract;
    this.ivTopTag = ivTopTag;
    this.spaceTopBgAnchor = spaceTopBgAnchor;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ComponentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutFollowComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutFollowComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root for bind. The parent only supplies
    // layout params, and adding the view to it happens in the next step.
    View root = inflater.inflate(R.layout.pdp_layout_follow_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutFollowComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.include_interact;
      View includeInteract = ViewBindings.findChildViewById(rootView, id);
      if (includeInteract == null) {
        break missingId;
      }
      // The included root is wrapped in its nested binding here, so includeInteract exposes that
      // binding rather than the raw view.
      PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

      id = R.id.iv_top_tag;
      ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      // No null check follows, so this lookup never takes the missing-ID path; the next assignment
      // overwrites id either way.
      id = R.id.space_top_bg_anchor;
      Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The root must be a ComponentContainer for this cast, which is also the type getRoot
      // returns.
      return new PdpLayoutFollowComponentBinding((ComponentContainer) rootView,
          binding_includeInteract, ivTopTag, spaceTopBgAnchor, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
